/*
 * Immutable value holding one field as ParserFormulario reads it from a datos or oculto element:
 * its name, its page coordinates and its string attributes, each "" when the XML lacks it. Oculto
 * subclasses it, so Formulario.iterator(Datos.class) returns hidden fields too.
 */
package com.TorraVio.xml.Formas;

/**
 * A field of a form, with its place on the page and where its value comes from.
 */
public class Datos {

    private final String name;

    /**
     * Zero when the x attribute is absent; y follows the same rule.
     */
    private final int x;

    private final int y;

    private final String tipoDato;

    private final String modificable;

    private final String origenManual;

    private final Origen origen;

    public Datos(final String name, final int x, final int y, final String tipoDato, final String modificable, final String origenManual,
            final Origen origen) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.tipoDato = tipoDato;
        this.modificable = modificable;
        this.origenManual = origenManual;
        this.origen = origen;
    }

    public String getName() {
        return this.name;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public String getTipoDato() {
        return this.tipoDato;
    }

    public String getModificable() {
        return this.modificable;
    }

    public String getOrigenManual() {
        return this.origenManual;
    }

    public Origen getOrigen() {
        return this.origen;
    }

}
