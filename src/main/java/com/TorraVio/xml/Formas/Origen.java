package com.TorraVio.xml.Formas;

/**
 * Where a field's value comes from: a code of the schema catalogue and its kind (C, criterion; O,
 * order).
 */
public class Origen {

    private final String codigo;

    /**
     * "" when the XML gives no tipo, or no origen at all.
     */
    private final String tipo;

    public Origen(final String codigo, final String tipo) {
        this.codigo = codigo;
        this.tipo = tipo;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getTipo() {
        return this.tipo;
    }

}
