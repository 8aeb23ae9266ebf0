/*
 * Turns an XML string into a Formulario in one static pass: parseString walks the fila elements in
 * document order, hands each direct child element to parseCampo, and collects the resulting fields
 * into Fila objects. Any failure to parse the XML or to read a coordinate as a number surfaces as
 * ExcepcionParser wrapping the cause.
 */
package com.TorraVio.xml.Parser;

import com.TorraVio.xml.Formas.Datos;
import com.TorraVio.xml.Formas.Fila;
import com.TorraVio.xml.Formas.Formulario;
import com.TorraVio.xml.Formas.Oculto;
import com.TorraVio.xml.Formas.Origen;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a form from its XML: a formulario element (subs, tran) holding fila rows (tab), which hold
 * datos and oculto fields (name, x, y, tipoDato, modificable, origenManual) each with an origen
 * child (codigo, tipo). An absent value reads as "", an absent coordinate as 0.
 */
public final class ParserFormulario {

    private ParserFormulario() {
    }

    public static Formulario parseString(final String xml) throws ExcepcionParser {
        try {
            final Element formulario = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            final List<Fila> filas = new ArrayList<Fila>();
            // Matches fila elements at any depth below the root, in document order, not only
            // direct children.
            final NodeList nodosFila = formulario.getElementsByTagName("fila");
            for (int i = 0; i < nodosFila.getLength(); i++) {
                final Element fila = (Element) nodosFila.item(i);
                final List<Datos> datos = new ArrayList<Datos>();
                for (Node nodo = fila.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
                    // Text and comment nodes between fields are skipped; only direct child
                    // elements become fields.
                    if (nodo instanceof Element) {
                        final Datos campo = parseCampo((Element) nodo);
                        // Unknown element names yield null and are dropped, so such a child leaves
                        // no gap in the row.
                        if (campo != null) {
                            datos.add(campo);
                        }
                    }
                }
                filas.add(new Fila(fila.getAttribute("tab"), datos));
            }
            return new Formulario(formulario.getAttribute("subs"), formulario.getAttribute("tran"), filas);
        } catch (final Exception e) {
            throw new ExcepcionParser(e);
        }
    }

    /**
     * A datos or oculto element as its field; null for any other element.
     */
    private static Datos parseCampo(final Element campo) {
        // Searches all descendants, so an origen nested deeper down counts too; only the first one
        // is used.
        Element origen = (Element) campo.getElementsByTagName("origen").item(0);
        if (origen == null) {
            // A detached element with no attributes lets the reads below return "" without a
            // separate null branch.
            origen = campo.getOwnerDocument().createElement("origen");
        }
        final String name = campo.getAttribute("name");
        final int x = entero(campo.getAttribute("x"));
        final int y = entero(campo.getAttribute("y"));
        final String tipoDato = campo.getAttribute("tipoDato");
        final String modificable = campo.getAttribute("modificable");
        final String origenManual = campo.getAttribute("origenManual");
        final Origen o = new Origen(origen.getAttribute("codigo"), origen.getAttribute("tipo"));
        if (campo.getTagName().equals("datos")) {
            return new Datos(name, x, y, tipoDato, modificable, origenManual, o);
        }
        if (campo.getTagName().equals("oculto")) {
            return new Oculto(name, x, y, tipoDato, modificable, origenManual, o);
        }
        return null;
    }

    private static int entero(final String valor) {
        // The empty check comes before trimming: "" gives 0 and " 12 " gives 12, but "  " trims to
        // "" and parseInt throws, as it does for any non-numeric text.
        return valor.isEmpty() ? 0 : Integer.parseInt(valor.trim());
    }

}
