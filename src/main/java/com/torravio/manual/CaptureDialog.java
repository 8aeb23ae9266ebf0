/*
 * Shows a modal dialog with an embedded web browser that loads the application screen for one
 * subsystem and transaction, then saves PNG screenshots of it. capture(...) stores the job in
 * fields, registers a browser listener, starts a 30-second timeout thread, sets the URL and then
 * calls setVisible(true). Each documentCompleted event runs the given script and then the private
 * capture(), which grabs the browser area, switches to the next tab through MostrarTab and calls
 * itself again until tab reaches tabs. It then interrupts the timeout thread, which hides and
 * disposes the dialog.
 */
package com.torravio.manual;

import com.torravio.common.crypto.Decrypt;
import com.torravio.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.RenderedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JDialog;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 * Generador de capturas
 */
public class CaptureDialog extends JDialog {

    /**
     * Filled in order with the application URL, user, transformed password, subsystem and
     * transaction.
     */
    private static String BASE_URL = "%s/FBSVS?usuario=%s&password=%s&subs=%s&tran=%s";

    private final String appURL;

    private final String appUser;

    private final String appPassword;

	/**
	 * Added to the content pane in the constructor; its on-screen bounds are the area each
	 * screenshot covers.
	 */
	private WebBrowser webBrowser = new WebBrowser();

    /**
     * Sleeps up to 30 seconds; an interrupt ends the wait early, and in both cases the thread then
     * closes the dialog.
     */
    private Thread timeout;

    private File base;

    private String subs;

    private String tran;

    private String script;

    private int tabs;

    /**
     * Number passed to MostrarTab; the saved image name and the title use tab - 1.
     */
    private int tab;

    /**
     * Creates new form CaptureDialog
     */
    public CaptureDialog(final Frame parent, final boolean modal, final String appURL, final String appUser, final String appPassword) {
		super(parent, modal);
		this.getContentPane().add(this.webBrowser, BorderLayout.CENTER);
		// The preferred size is set before initComponents calls pack, so the dialog is sized
		// around a 1024x650 browser.
		this.webBrowser.setPreferredSize(new Dimension(1024, 650));
        this.initComponents();
        this.appURL = appURL;
        this.appUser = appUser;
        try {
            // The field keeps the result of Decrypt.encrypt, not the password as passed in; any
            // failure is rethrown unchecked and no dialog is built.
            this.appPassword = new Decrypt().encrypt(appPassword);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Captura las pantallas del subsistema y transacción para que se pueda mostrar el manual en <b>tabs</b> solicitadas
     * 
     * @param subs un subsistema (obligatorio)
     * @param tran un transaccion (obligatorio)
     * @param tabs n pestanias en la que se divide el manual
     * @param script js que se ejecuta para mostrar las coordenadas de los campos
     */
    public void capture(final File base, final String subs, final String tran, final int tabs, final String script) {
        this.base = base;
        this.subs = subs;
        this.tran = tran;
        this.script = script;
        this.tabs = tabs;
        this.tab = 2; //Si se tiene una sola pestania el codigo javascript es ninguno (asi que empiza en la ultima)
		this.webBrowser.addWebBrowserListener(new WebBrowserListener() {
			@Override public void downloadStarted(WebBrowserEvent wbe) {}
			@Override public void downloadCompleted(WebBrowserEvent wbe) {}
			@Override public void downloadProgress(WebBrowserEvent wbe) {}
			@Override public void downloadError(WebBrowserEvent wbe) {}
			@Override public void documentCompleted(WebBrowserEvent wbe) {
				// The script runs before the screenshot so that whatever it changes on the page is
				// in the first image.
				CaptureDialog.this.webBrowser.executeScript(CaptureDialog.this.script);
				CaptureDialog.this.capture();
			}
			@Override public void titleChange(WebBrowserEvent wbe) {}
			@Override public void statusTextChange(WebBrowserEvent wbe) {}
			@Override public void windowClose(WebBrowserEvent wbe) {}
		});
        this.timeout = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(30 * 1000);
                    // Reached only when the full 30 seconds pass without an interrupt.
                    Debug.warn("Timeout: " + CaptureDialog.this.isVisible());
                } catch (final InterruptedException e) {
                }
                Debug.debug("Cerrando proceso de captura...");
                // Skips hiding and disposing when the dialog was already closed, for example by
                // the user.
                if (CaptureDialog.this.isVisible()) {
                    CaptureDialog.this.setVisible(false);
                    Debug.debug("Eliminando ventana...");
                    CaptureDialog.this.dispose();
                }
                Debug.debug("Listo.");
            }
        };
		try { 
			// Loading is asynchronous; screenshots start from documentCompleted, not from this
			// call.
			this.webBrowser.setURL(new URL(String.format(BASE_URL, this.appURL, this.appUser, this.appPassword, subs, tran)));
		} catch (final MalformedURLException e) {
			throw new RuntimeException(e);
		}
        this.updateTitle();
        // Started before setVisible because, for a modal dialog, setVisible(true) blocks until the
        // dialog is hidden.
        this.timeout.start();
        Debug.debug("Iniciando proceso de captura...");
        this.setVisible(true);
        // Logged once setVisible returns, which for a modal dialog is after the timeout thread has
        // hidden it.
        Debug.debug("Completado proceso de captura.");
    }

    private void initComponents() {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.pack();
    }

    private void capture() {
		try { 
			// The half-second pause gives the page time to repaint after the script or tab switch
			// before pixels are read.
			Thread.sleep(500);
		} catch (final InterruptedException e) { 
			Debug.error(e);
		}
		Rectangle bounds = this.webBrowser.getBounds();
		// getBounds is relative to the parent, so the location is replaced with screen coordinates
		// for Robot.
		bounds.setLocation(this.webBrowser.getLocationOnScreen());
        try {
			RenderedImage image = new Robot().createScreenCapture(bounds);
			File dir = new File(this.base, "img");
			// The result of mkdir is not checked; an existing img folder is simply reused.
			dir.mkdir();
			// For example subs "AB", tran "01" and tab 2 give img/AB01_1.png.
			ImageIO.write(image, "png", new File(dir, this.subs + this.tran + "_" + (this.tab - 1) + ".png"));
		} catch(final Exception e) {
			// Errors are only logged, so the tab loop still goes on after a failed screenshot.
			Debug.error(e);
		}
        // With tabs = 3: tab 2 saves _1, then MostrarTab(3) and _2 are saved, then 3 >= 3 ends;
        // with tabs = 1 only _1 is saved, so max(tabs - 1, 1) images are written.
        if (this.tab >= this.tabs) {
            this.timeout.interrupt();
        } else {
            this.tab++;
			this.webBrowser.executeScript("MostrarTab(" + this.tab + ")");
            this.updateTitle();
            this.capture();
        }
    }

    private void updateTitle() {
        // For tabs = 3 and tab = 2 the title ends with "tab 1 de 2".
        this.setTitle("Capturando " + this.subs + ":" + this.tran + " tab " + (this.tab - 1) + " de " + Math.max(this.tabs - 1, 1));
    }

}
