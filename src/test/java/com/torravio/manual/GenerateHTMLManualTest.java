/*
 * Fills the documentation table with known rows before each test, then runs GenerateHTMLManual
 * against them and compares the written files with the expected HTML. The expectations pin down
 * file naming, filtering by client, escaping, trimming and how rows with missing columns are
 * rendered.
 */
package com.torravio.manual;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HTML manuals from the documentation table, against the MariaDB that README starts.
 */
public class GenerateHTMLManualTest {

    private static final String URL = "jdbc:mariadb://localhost:3306/manual";

    private static final String TABLE = "TTRANSACCIONDOCUMENTACION";

    private static final String P = "<p style=\"text-align: justify\">";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void insertRows() throws SQLException {
        final Connection conn = DriverManager.getConnection(URL, "fitmanual", "CHANGE_ME");
        // Deleting both clients first makes each run start from the same rows, whatever earlier
        // runs left behind.
        conn.createStatement().executeUpdate("DELETE FROM " + TABLE + " WHERE cliente IN ('PRUEBA', 'OTRO')");
        final PreparedStatement insert = conn.prepareStatement("INSERT INTO " + TABLE + " VALUES (?, ?, ?, ?, ?, ?)");
        // Columns are the client, two codes that make up the file name, a tab number, the text and
        // the fields text; the nulls exercise the missing-column cases.
        final Object[][] rows = {
            { "PRUEBA", "01", "0001", 1, "  Uno & <dos>\ntres  ", "Campo, x" },
            { "PRUEBA", "01", "0001", 2, "Otra", null },
            { "PRUEBA", "01", "0002", 1, "Primera", null },
            { "PRUEBA", "01", "0002", 2, null, "Sin texto" },
            { "PRUEBA", "01", "0002", 3, "Tercera", null },
            { "PRUEBA", "02", "0001", 1, "Sola", "Campos" },
            { "OTRO", "03", "0001", 1, "Ajena", null } };
        for (final Object[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                insert.setObject(i + 1, row[i]);
            }
            insert.executeUpdate();
        }
        conn.close();
    }

    @Test
    public void writesOneFilePerPairOfTheClient() throws Exception {
        final File base = this.folder.getRoot();
        GenerateHTMLManual.generate(base, URL, "fitmanual", "CHANGE_ME", TABLE, "PRUEBA");

        final String[] files = base.list();
        Arrays.sort(files);
        // One file per distinct pair of codes for PRUEBA, named by joining the two codes; the OTRO
        // row produces no file.
        assertArrayEquals(new String[] { "010001.html", "010002.html", "020001.html" }, files);
        // Text is trimmed and escaped, and its newline becomes <br />; a Campos heading with the
        // fields text follows only when that column is set.
        assertEquals("<h2>Pesta&ntilde;a 1</h2>" + P + "Uno &amp; &lt;dos&gt;<br />tres</p><h3>Campos</h3>" + P + "Campo, x</p>"
                + "<h2>Pesta&ntilde;a 2</h2>" + P + "Otra</p>", read(base, "010001.html"));
        // The tab-2 row with null text leaves no heading, not even for its fields text.
        assertEquals("<h2>Pesta&ntilde;a 1</h2>" + P + "Primera</p><h2>Pesta&ntilde;a 3</h2>" + P + "Tercera</p>",
                read(base, "010002.html"));
        // A pair with a single row gets no tab heading.
        assertEquals(P + "Sola</p><h3>Campos</h3>" + P + "Campos</p>", read(base, "020001.html"));
    }

    @Test(expected = SQLException.class)
    public void unknownTableIsAnSqlError() throws Exception {
        GenerateHTMLManual.generate(this.folder.getRoot(), URL, "fitmanual", "CHANGE_ME", "NO_EXISTE", "PRUEBA");
    }

    private static String read(final File base, final String name) throws Exception {
        return FileUtils.readFileToString(new File(base, name), "UTF-8");
    }

}
