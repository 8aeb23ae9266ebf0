package com.TorraVio.xml.Formas;

import java.util.List;

/**
 * A row of a form: the tab it stands on and its fields.
 */
public class Fila {

    private final String tab;

    /**
     * Package-private so Formulario can walk the fields; the list passed in is kept as is, not
     * copied.
     */
    final List<Datos> datos;

    public Fila(final String tab, final List<Datos> datos) {
        this.tab = tab;
        this.datos = datos;
    }

    public String getTab() {
        return this.tab;
    }

}
