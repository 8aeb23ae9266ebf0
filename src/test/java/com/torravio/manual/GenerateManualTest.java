/*
 * Writes one malformed and one valid form file, serves the page from FBSVSServer on a free
 * loopback port, and checks the field list and screenshots that GenerateManual writes for the
 * valid form. The malformed file must neither stop the run nor add screenshots.
 */
package com.torravio.manual;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import fbsvs.FBSVSServer;

import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Field lists and screenshots of each form, with the stand-in for the application's page.
 */
public class GenerateManualTest {

    private static final String FORM = "<formulario subs=\"01\" tran=\"0001\"><fila tab=\"1\">"
            + "<datos name=\"cuenta\" x=\"10\" y=\"10\" modificable=\"1\"><origen codigo=\"12005\" tipo=\"C\"/></datos>"
            + "<datos name=\"obs\" x=\"10\" y=\"40\" modificable=\"1\" origenManual=\"Observaciones\"/>"
            + "<datos name=\"otro\" x=\"10\" y=\"70\" modificable=\"1\"><origen codigo=\"99001\"/></datos>"
            + "<oculto name=\"clave\" modificable=\"1\"/></fila><fila tab=\"3\">"
            + "<datos name=\"lejos\" x=\"1024\" y=\"10\" modificable=\"1\"/>"
            + "<datos name=\"fijo\" x=\"10\" y=\"10\" modificable=\"0\"><origen codigo=\"12006\" tipo=\"O\"/></datos>"
            + "<datos name=\"cuenta\" x=\"50\" y=\"50\" modificable=\"1\"/></fila></formulario>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesFieldListAndOneScreenshotPerTab() throws Exception {
        final File forms = this.folder.newFolder("forms");
        final File base = this.folder.newFolder("out");
        // Unclosed markup, so parsing this form fails while the run still goes on to b.xml.
        FileUtils.writeStringToFile(new File(forms, "a.xml"), "<formulario><fila>", "ISO-8859-1");
        FileUtils.writeStringToFile(new File(forms, "b.xml"), FORM, "ISO-8859-1");
        final HttpServer server = FBSVSServer.start(0);
        // The server is stopped even when generation throws, which frees its port.
        try {
            GenerateManual.generate(null, base, forms.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/WEB", "ana", "clave");
        } finally {
            server.stop(0);
        }

        // Expected list: cuenta, obs and otro of the first row are numbered; otro, with a code but
        // no kind, leaves [3] blank; clave, lejos and fijo are listed under [-]; the second cuenta
        // does not appear.
        assertEquals("[1] Criterio: Fecha de apertura\n[2] Observaciones\n[3] \n\n[-] clave \n[-] lejos \n[-] fijo Orden: Saldo disponible\n",
                FileUtils.readFileToString(new File(base, "010001.fields.txt"), "UTF-8"));
        assertEquals(1024, ImageIO.read(new File(base, "img/010001_1.png")).getWidth());
        // Screenshots are numbered by row order, 1 and 2, not by the tab attributes 1 and 3.
        assertEquals(1024, ImageIO.read(new File(base, "img/010001_2.png")).getWidth());
        assertEquals(2, new File(base, "img").list().length);
    }

}
