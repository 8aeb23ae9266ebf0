/*
 * Adds no state or behaviour; Formulario.iterator(Oculto.class) selects hidden fields by this
 * type.
 */
package com.TorraVio.xml.Formas;

/**
 * A hidden field of a form.
 */
public class Oculto extends Datos {

    public Oculto(final String name, final int x, final int y, final String tipoDato, final String modificable, final String origenManual,
            final Origen origen) {
        super(name, x, y, tipoDato, modificable, origenManual, origen);
    }

}
