package org.jdesktop.jdic.browser;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for JDIC's embedded native browser, which no registry serves: a Swing HTML view that
 * loads the page once it shows on the screen and then reports the page loaded. It has no script
 * engine, so it runs no script.
 */
public class WebBrowser extends JScrollPane {

    private final JEditorPane view = new JEditorPane();

    private final List<WebBrowserListener> listeners = new CopyOnWriteArrayList<WebBrowserListener>();

    private URL url;

    public WebBrowser() {
        this.view.setEditable(false);
        this.setViewportView(this.view);
        this.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(final HierarchyEvent e) {
                WebBrowser.this.loadWhenShowing();
            }
        });
        // Listeners are told from a thread of their own, so the event thread stays free to paint
        // while they wait for the page.
        this.view.addPropertyChangeListener("page", new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent e) {
                new Thread() {
                    @Override
                    public void run() {
                        for (final WebBrowserListener listener : WebBrowser.this.listeners) {
                            listener.documentCompleted(new WebBrowserEvent(WebBrowser.this));
                        }
                    }
                }.start();
            }
        });
    }

    public void addWebBrowserListener(final WebBrowserListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Loads the page now if the browser shows, else as soon as it does.
     */
    public synchronized void setURL(final URL url) {
        this.url = url;
        this.loadWhenShowing();
    }

    /**
     * Runs no script: there is no script engine.
     */
    public String executeScript(final String script) {
        // Always null in this stub, unlike JDIC, whose browser runs the script and returns its
        // result.
        return null;
    }

    /**
     * The page is loaded on the event thread, which may not be the caller's: a dialog shown from
     * another thread tells its hierarchy listeners on that thread.
     */
    private void loadWhenShowing() {
        if (this.isShowing()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    WebBrowser.this.load();
                }
            });
        }
    }

    private void load() {
        final URL page;
        synchronized (this) {
            page = this.url;
            this.url = null;
        }
        if (page == null) {
            return;
        }
        try {
            this.view.setPage(page);
        } catch (final IOException e) {
            for (final WebBrowserListener listener : this.listeners) {
                listener.downloadError(new WebBrowserEvent(this));
            }
        }
    }

}
