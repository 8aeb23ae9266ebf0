package com.torravio.schemautils;

import java.util.Map;

/**
 * A numbered table of the catalogue.
 */
public class Table {

    private final Map<Integer, Field> fields;

    Table(final Map<Integer, Field> fields) {
        this.fields = fields;
    }

    /**
     * The field with that number, or null.
     */
    public Field findField(final int number) {
        // The int is boxed to match the Integer keys Schema stored.
        return this.fields.get(number);
    }

}
