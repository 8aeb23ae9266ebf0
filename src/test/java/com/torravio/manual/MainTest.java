/*
 * Builds the real window twice. The first time it ticks the screenshot option, types settings and
 * closes the window. The second time it checks that the settings came back on construction and
 * that unticking the option disables the related fields.
 */
package com.torravio.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The window itself: the screenshot option enables its fields, and closing the window keeps
 * the settings for the next start.
 */
public class MainTest {

    @Test
    public void optionEnablesFieldsAndClosingKeepsSettings() {
        final Main main = new Main();
        final JCheckBox takeScreenshots = (JCheckBox) find(main, "takeScreenshots");
        // Forcing the box off first makes doClick turn it on, whatever state was restored.
        takeScreenshots.setSelected(false);
        takeScreenshots.doClick();
        assertTrue(find(main, "formsDirectory").isEnabled());
        assertTrue(find(main, "appURL").isEnabled());
        ((JTextField) find(main, "dbURL")).setText("jdbc:mariadb://localhost:3306/otra");
        ((JTextField) find(main, "cliente")).setText("ABC");
        // Closing goes through the window listeners, which is where the settings must get saved
        // for the next window.
        close(main);

        final Main again = new Main();
        assertEquals("jdbc:mariadb://localhost:3306/otra", ((JTextField) find(again, "dbURL")).getText());
        assertEquals("ABC", ((JTextField) find(again, "cliente")).getText());
        // An enabled appUser shows that the ticked option itself was restored.
        assertTrue(find(again, "appUser").isEnabled());
        ((JCheckBox) find(again, "takeScreenshots")).doClick();
        assertFalse(find(again, "formsDirectory").isEnabled());
        assertFalse(find(again, "appPassword").isEnabled());
        close(again);
    }

    private static void close(final Main main) {
        // Listeners are called directly instead of through the event queue, so saving finishes
        // before the next Main is built.
        for (final WindowListener listener : main.getWindowListeners()) {
            listener.windowClosing(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
        }
        main.dispose();
    }

    private static Component find(final Container container, final String name) {
        // Depth-first search over nested containers; the first component with that name wins, and
        // null means none was found.
        for (final Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
            if (component instanceof Container) {
                final Component found = find((Container) component, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
