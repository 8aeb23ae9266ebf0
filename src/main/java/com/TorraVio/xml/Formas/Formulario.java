package com.TorraVio.xml.Formas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A form of the application: its subsystem, its transaction and its rows, in form order.
 */
public class Formulario {

    private final String subs;

    private final String tran;

    private final List<Fila> filas;

    public Formulario(final String subs, final String tran, final List<Fila> filas) {
        this.subs = subs;
        this.tran = tran;
        this.filas = filas;
    }

    public String getSubs() {
        return this.subs;
    }

    public String getTran() {
        return this.tran;
    }

    public int size() {
        return this.filas.size();
    }

    /**
     * i runs from 0 to size() - 1; any other index throws from the list.
     */
    public Fila getFila(final int i) {
        return this.filas.get(i);
    }

    /**
     * The elements of all rows that are of the given type, in form order.
     */
    public <T> Iterator<T> iterator(final Class<T> tipo) {
        // A new list, so the iterator does not see rows or fields added after this call.
        final List<T> elementos = new ArrayList<T>();
        for (final Fila fila : this.filas) {
            for (final Datos datos : fila.datos) {
                // isInstance matches subclasses too: Datos.class also yields the hidden Oculto
                // fields, while Oculto.class yields only those.
                if (tipo.isInstance(datos)) {
                    elementos.add(tipo.cast(datos));
                }
            }
        }
        return elementos.iterator();
    }

}
