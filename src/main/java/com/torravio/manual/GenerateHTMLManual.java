/*
 * Builds one HTML help page per subsystem and transaction from documentation rows that a database
 * table holds for one client. generate opens a JDBC connection, lists the distinct (csubsistema,
 * ctransaccion) pairs, counts each pair's rows to decide whether tab headings are needed, and
 * passes a shared prepared statement to generarHTMLTabs, which appends one fragment per pantalla
 * row. generarHTMLManual turns the documentacion and campos text into escaped HTML through alinear
 * and the templates read from the "templates" configuration. All three statements are prepared
 * once with the client bound as parameter 1, and parameters 2 and 3 are rebound for each pair.
 */
package com.torravio.manual;

import com.torravio.common.properties.PropertiesHandler;
import com.torravio.util.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public final class GenerateHTMLManual {

    private static final String CSUBSISTEMA = "csubsistema";
    private static final String CTRANSACCION = "ctransaccion";

    /**
     * The table name is put in with String.format because JDBC cannot bind identifiers; only the
     * client and the keys are bound as parameters.
     */
    private static final String SQL_TRANSACCIONES = "SELECT csubsistema, ctransaccion FROM %s WHERE cliente=? GROUP BY csubsistema, ctransaccion ORDER BY csubsistema, ctransaccion";
    private static final String SQL_MULTI_TAB = "SELECT COUNT(*) FROM %s WHERE cliente=? AND csubsistema=? AND ctransaccion=?";
    private static final String SQL_MANUAL = "SELECT csubsistema, ctransaccion, documentacion, campos, pantalla FROM %s WHERE cliente= ? AND csubsistema = ? AND ctransaccion = ? ORDER BY pantalla";

    /**
     * Templates are read when the class initialises; TITULO_TAB receives the row counter as {0}
     * and ALINEACION the escaped text.
     */
    private static final Configuration CONFIG = PropertiesHandler.getConfig("templates");
    private static final String TITULO_TAB = CONFIG.getString("TITULO_TAB");
    private static final String ALINEACION = CONFIG.getString("ALINEACION");
    private static final String TITULO_MEDIO = CONFIG.getString("TITULO_MEDIO");

    static {
        try {
            // The driver class is loaded once here; if it is missing, class initialisation fails
            // and no method can run.
            Class.forName("oracle.jdbc.driver.OracleDriver");
        } catch (final ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    private GenerateHTMLManual() {
    }

    public static void generate(final File base, final String conexion, final String usuario, final String clave, final String tabla, final String cliente)
    throws SQLException, IOException {
        // Closed in the finally block below together with the statements; if getConnection throws,
        // nothing else has been opened.
        final Connection conn = DriverManager.getConnection(conexion, usuario, clave);
        {
            PreparedStatement psTransacciones = null;
            PreparedStatement psManual = null;
            PreparedStatement psMultiTab = null;
            ResultSet rsTransacciones = null;
            try {
                psTransacciones = conn.prepareStatement(String.format(SQL_TRANSACCIONES, tabla));
                psTransacciones.setString(1, cliente);
                psMultiTab = conn.prepareStatement(String.format(SQL_MULTI_TAB, tabla));
                psMultiTab.setString(1, cliente);
                psManual = conn.prepareStatement(String.format(SQL_MANUAL, tabla));
                psManual.setString(1, cliente);

                // Pairs arrive ordered by subsystem, then transaction, so pages are written in
                // that order.
                rsTransacciones = psTransacciones.executeQuery();
                while (rsTransacciones.next()) {
                    final String subs = rsTransacciones.getString(CSUBSISTEMA);
                    final String tran = rsTransacciones.getString(CTRANSACCION);

                    ResultSet rsMultiTab = null;
                    try {
                        // Rebinding only parameters 2 and 3 keeps the client from parameter 1 for
                        // every pair.
                        psMultiTab.setString(2, subs);
                        psMultiTab.setString(3, tran);
                        rsMultiTab = psMultiTab.executeQuery();

                        // COUNT(*) always yields exactly one row, so the result of next is not
                        // checked.
                        rsMultiTab.next();
                        // For example 3 rows for a pair give tab headings, while 1 row gives a
                        // page without them.
                        final boolean multiTab = (rsMultiTab.getInt(1) > 1);
                        final StringBuilder manual = new StringBuilder();
                        generarHTMLTabs(manual, psManual, subs, tran, multiTab);
                        // The name joins subsystem and transaction with no separator; an existing
                        // file is overwritten and the text is written as UTF-8.
                        final FileOutputStream fos = new FileOutputStream(new File(base, subs + tran + ".html"));
                        try {
                            IOUtils.write(manual.toString(), fos, "UTF-8");
                        } finally {
                            fos.close();
                        }
                    } finally {
                        if (rsMultiTab != null) {
                            rsMultiTab.close();
                        }
                    }
                }
                // Logged only after every pair is done; an SQLException or IOException leaves the
                // loop and goes to the caller once the finally block has closed everything.
                Debug.info("Proceso Finalizado Satisfactoriamente");
            } finally {
                // Closes the result set first, then the statements, then the connection.
                if (rsTransacciones != null) {
                    rsTransacciones.close();
                }
                if (psTransacciones != null) {
                    psTransacciones.close();
                }
                if (psManual != null) {
                    psManual.close();
                }
                if (psMultiTab != null) {
                    psMultiTab.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
        }
    }

    /**
     * Genera el codigo HTML
     */
    private static void generarHTMLTabs(final StringBuilder manualFinal, final PreparedStatement psManual, final String subs, final String tran,
    		final boolean multiTab)
            throws SQLException, IOException {
        // cont counts every fetched row, skipped ones too, so a heading number is the row's
        // position in pantalla order: if row 1 has no documentacion and row 2 has, the heading
        // gets 2.
        int cont = 0;
        ResultSet rsManual = null;
        try {
			psManual.setString(2, subs);
			psManual.setString(3, tran);
			rsManual = psManual.executeQuery();
			while (rsManual.next()) {
				++cont;
				final String manual = generarHTMLManual(rsManual, subs, tran);
				// isEmpty is true for the null returned when documentacion is missing, so that row
				// adds nothing.
				if (StringUtils.isEmpty(manual)) {
					continue;
				}
				if (multiTab) {
					manualFinal.append(MessageFormat.format(TITULO_TAB, cont));
				}
				manualFinal.append(manual);
			}
		} finally {
			if (rsManual != null) {
				rsManual.close();
			}
		}
    }

    /**
     * Genera el HTML del manual de usuario
     */
    private static String generarHTMLManual(final ResultSet rsDocumentacion, final String subs, final String tran) throws SQLException, IOException {
        // Only a null documentacion drops the row; campos is optional.
        final Object cDocumentacion = rsDocumentacion.getClob("documentacion");
        if (cDocumentacion == null) {
            return null;
        }
        final String pantalla = rsDocumentacion.getString("pantalla");
        Debug.info("Generando manual de la transacción: " + subs + "-" + tran + " PANTALLA: " + pantalla);
        // Trimming before alinear keeps leading and trailing line breaks from turning into <br />
        // tags.
        final String doc = alinear(IOUtils.toString(rsDocumentacion.getClob("documentacion").getCharacterStream()).trim());
        final Clob cCampos = rsDocumentacion.getClob("campos");
        if (cCampos != null) {
            final String campos = alinear(IOUtils.toString(rsDocumentacion.getClob("campos").getCharacterStream()).trim());
            // TITULO_MEDIO is placed between the documentation block and the fields block.
            return doc + TITULO_MEDIO + campos;
        } else {
            return doc;
        }
    }

    private static String alinear(final String str) {
        // Escaping runs before the newline replacement, so the inserted <br /> tags stay markup
        // while markup in the data is shown as text; only "\n" is replaced, so a "\r" from CRLF
        // text remains.
        return MessageFormat.format(ALINEACION, StringEscapeUtils.escapeHtml(str).replaceAll("\n", "<br />"));
    }

}
