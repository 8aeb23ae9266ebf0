package org.jdesktop.jdic.browser;

import java.util.EventObject;

/**
 * Stand-in for JDIC's browser event: what happened to the page of a WebBrowser.
 */
public class WebBrowserEvent extends EventObject {

    public WebBrowserEvent(final WebBrowser source) {
        super(source);
    }

}
