package org.jdesktop.jdic.browser;

import java.util.EventListener;

/**
 * Stand-in for JDIC's browser listener: what a WebBrowser tells about its page.
 */
public interface WebBrowserListener extends EventListener {

    void downloadStarted(WebBrowserEvent event);

    void downloadCompleted(WebBrowserEvent event);

    void downloadProgress(WebBrowserEvent event);

    void downloadError(WebBrowserEvent event);

    void documentCompleted(WebBrowserEvent event);

    void titleChange(WebBrowserEvent event);

    void statusTextChange(WebBrowserEvent event);

    void windowClose(WebBrowserEvent event);

}
