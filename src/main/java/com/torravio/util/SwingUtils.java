package com.torravio.util;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Keeps the values of a window's fields between runs, in the user's preferences for the window's
 * class, each under its component name: the text of text and password fields and the selected
 * state of check boxes.
 */
public final class SwingUtils {

    private SwingUtils() {
    }

    /**
     * Restores the stored values; a component with no stored value keeps the one it has.
     */
    public static void load(final Class<?> owner, final JComponent[] components) {
        final Preferences prefs = preferences(owner);
        for (final JComponent component : components) {
            // Each component needs a name: Preferences throws NullPointerException on a null key.
            final String value = prefs.get(component.getName(), null);
            if (value == null) {
                continue;
            }
            // Check box states were stored by putBoolean as "true" or "false", which parseBoolean
            // reads back; anything else reads as false.
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setText(value);
            } else if (component instanceof AbstractButton) {
                ((AbstractButton) component).setSelected(Boolean.parseBoolean(value));
            }
        }
    }

    public static void save(final Class<?> owner, final JComponent[] components) {
        final Preferences prefs = preferences(owner);
        for (final JComponent component : components) {
            if (component instanceof JTextComponent) {
                // A text longer than Preferences.MAX_VALUE_LENGTH (8192) makes put throw
                // IllegalArgumentException.
                prefs.put(component.getName(), ((JTextComponent) component).getText());
            } else if (component instanceof AbstractButton) {
                prefs.putBoolean(component.getName(), ((AbstractButton) component).isSelected());
            }
        }
        try {
            // A flush failure is only logged, so the values may not be kept.
            prefs.flush();
        } catch (final BackingStoreException e) {
            Debug.error(e);
        }
    }

    private static Preferences preferences(final Class<?> owner) {
        // Dots become path separators, so each package level is a node: com.a.Main is stored under
        // com/a/Main.
        return Preferences.userRoot().node(owner.getName().replace('.', '/'));
    }

}
