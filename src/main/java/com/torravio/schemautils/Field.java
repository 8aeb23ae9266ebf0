package com.torravio.schemautils;

/**
 * A numbered field of a catalogue table.
 */
public class Field {

    private final String description;

    /**
     * Package-private: only Schema builds fields.
     */
    Field(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

}
