/*
 * Drives manual generation from form definition XML files: for each file it parses a Formulario,
 * writes a numbered list of its fields to <subs><tran>.fields.txt and captures screenshots of the
 * matching screen through CaptureDialog. getNames keeps the first Datos seen for each name,
 * getFields numbers the visible, editable ones and fills a name-to-number map, and that map
 * becomes the JSON argument of a mostrarCampos(...) script the dialog runs after each page load.
 * Files are handled one at a time, since each modal dialog blocks inside capture until it closes.
 */
package com.torravio.manual;

import com.TorraVio.xml.Formas.Datos;
import com.TorraVio.xml.Formas.Formulario;
import com.TorraVio.xml.Formas.Oculto;
import com.TorraVio.xml.Parser.ExcepcionParser;
import com.TorraVio.xml.Parser.ParserFormulario;
import com.torravio.schemautils.Field;
import com.torravio.schemautils.Schema;
import com.torravio.schemautils.Table;
import com.torravio.util.Debug;
import com.torravio.util.ListaArchivos;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Genera el manual de usuario
 */
public class GenerateManual {

    public static void generate(final JFrame frame, final File base, final String dir, final String appURL, final String appUser, final String appPassword) {
        final Collection<File> archivos = ListaArchivos.cargarDirectorio(new File(dir), "xml");
        for (final File archivo : archivos) {
            Debug.info("Procesando: " + archivo.getName());
            try {
                // Form files are read as ISO-8859-1.
                final Formulario formulario = ParserFormulario.parseString(FileUtils.readFileToString(archivo, "ISO-8859-1"));
                //Archivo de descripcion
                final StringBuffer sbTXT = new StringBuffer();
                final Map<String, Integer> namesJS = new HashMap<String, Integer>();
                // namesJS is filled as a side effect, with the same numbers written to the text
                // file.
                GenerateManual.getFields(GenerateManual.getNames(formulario), sbTXT, namesJS);
                final String file = formulario.getSubs() + formulario.getTran();
                final FileWriter fosDesc = new FileWriter(new File(base, file + ".fields.txt"));
                try {
                    fosDesc.append(sbTXT.toString());
                } finally {
                    fosDesc.close();
                }
                final StringBuffer js = new StringBuffer();
                js.append("mostrarCampos(");
                // The result looks like mostrarCampos({"name":1,...}); key order follows the
                // HashMap, not the form.
                js.append(JSONObject.fromObject(namesJS).toString());
                js.append(");");
                int tabs;
                try {
                    // The last row's tab value is taken as the tab count; any exception, such as
                    // an empty form giving index -1 or a non-numeric value, falls back to 1.
                    tabs = Integer.parseInt(formulario.getFila(formulario.size() - 1).getTab());
                } catch (final Exception e) {
                    tabs = 1;
                }
                // A new dialog is built for each file; it is modal, so capture returns only after
                // the dialog closes.
                final CaptureDialog sc = new CaptureDialog(frame, true, appURL, appUser, appPassword);
                sc.capture(base, formulario.getSubs(), formulario.getTran(), tabs, js.toString());
            } catch (final IOException e) {
                Debug.error(e);
            } catch (final ExcepcionParser e) {
                Debug.error(e);
            }
        }
    }

    private static void getFields(final Map<String, Datos> names, final StringBuffer campos, final Map<String, Integer> namesJS) throws NumberFormatException {
        // n counts visible fields only; the others collect in ocultos and go after a blank line.
        int n = 0;
        final StringBuffer ocultos = new StringBuffer();
        for (final Datos datos : names.values()) {
            String codigo = datos.getOrigenManual();
            String descripcion = "";
            // A blank manual origin falls back to the form's own origin code; a non-numeric
            // alphanumeric one is used directly as the description.
            if (StringUtils.isBlank(codigo)) {
                codigo = datos.getOrigen().getCodigo();
            } else if (!StringUtils.isNumeric(codigo) && StringUtils.isAlphanumericSpace(codigo)){
                descripcion = codigo;
                codigo = "";
            }
            final String tipo = getTipo(datos.getOrigen().getTipo());
            // The last three digits are the field number and the rest the table number, so "12045"
            // gives table 12 and field 45; a code over three digits is needed for a table part.
            if (StringUtils.isNumeric(codigo) && codigo.length() > 3) {
                final int t = Integer.parseInt(codigo.substring(0, codigo.length() - 3));
                final int c = Integer.parseInt(codigo.substring(codigo.length() - 3));
                final Table table = Schema.get().findTable(t);
                if (table != null) {
                    final Field field = table.findField(c);
                    if (field != null) {
                        descripcion = field.getDescription();
                    } else {
                        Debug.error("No se encontró el campo " + c + " del origen " + codigo);
                    }
                } else {
                    Debug.error("No se encontró la tabla " + t + " del origen " + codigo);
                }
            }
            // A field is listed as visible only when it is not Oculto, its data type is not "O",
            // it is editable ("1") and it lies inside the screen limits.
            if (!(datos instanceof Oculto) && !datos.getTipoDato().equals("O") && datos.getModificable().equals("1") && dentroLimites(datos)) {
                // For example "[3] Criterio: Nombre" for the third visible field with a criteria
                // origin.
                campos.append("[" + (++n) + "] " + tipo + descripcion + "\n");
                namesJS.put(datos.getName(), n);
            } else {
                ocultos.append("[-] " + datos.getName() + " " + tipo + descripcion + "\n");
            }
        }
        campos.append("\n");
        campos.append(ocultos.toString());
    }

    private static Map<String, Datos> getNames(final Formulario formulario) {
        // LinkedHashMap keeps form order, and a repeated name keeps its first Datos.
        final Map<String, Datos> names = new LinkedHashMap<String, Datos>();
        final Iterator<Datos> i = formulario.iterator(Datos.class);
        while (i.hasNext()) {
            final Datos datos = i.next();
            if (!names.containsKey(datos.getName())) {
                names.put(datos.getName(), datos);
            }
        }
        return names;
    }

    /**
     * Only "C" and "O" get a prefix; any other type gives an empty string.
     */
    private static String getTipo(final String tipo) {
        if (tipo.equals("C")) {
            return "Criterio: ";
        }
        if (tipo.equals("O")) {
            return "Orden: ";
        }
        return "";
    }

    private static boolean dentroLimites(final Datos datos) {
        // Both ranges are exclusive: X must lie between -768 and 1024, Y between -1024 and 768.
        return (datos.getX() > -768) && (datos.getY() > -1024) && (datos.getX() < 1024) && (datos.getY() < 768);
    }

}
