/*
 * Loads schema.xml once, when the class initialises, into a map from table number to Table, each
 * holding its own map from field number to Field. Callers go through get() and then findTable and
 * Table.findField, which return null for unknown numbers.
 */
package com.torravio.schemautils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The catalogue of the application's numbered tables and their numbered fields, read once from
 * the schema.xml resource.
 */
public final class Schema {

    /**
     * A missing or unreadable resource makes construction throw, so the class fails to initialise
     * and later uses of Schema fail too.
     */
    private static final Schema SCHEMA = new Schema();

    private final Map<Integer, Table> tables = new HashMap<Integer, Table>();

    private Schema() {
        try {
            final NodeList nodos = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(Schema.class.getResourceAsStream("/schema.xml")).getElementsByTagName("table");
            for (int i = 0; i < nodos.getLength(); i++) {
                final Element table = (Element) nodos.item(i);
                final Map<Integer, Field> fields = new HashMap<Integer, Field>();
                final NodeList campos = table.getElementsByTagName("field");
                for (int j = 0; j < campos.getLength(); j++) {
                    final Element field = (Element) campos.item(j);
                    // Field elements at any depth under the table are read; a repeated number
                    // keeps the last description, and a blank number throws.
                    fields.put(Integer.valueOf(field.getAttribute("number")), new Field(field.getAttribute("description")));
                }
                this.tables.put(Integer.valueOf(table.getAttribute("number")), new Table(fields));
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Schema get() {
        return SCHEMA;
    }

    /**
     * The table with that number, or null.
     */
    public Table findTable(final int number) {
        return this.tables.get(number);
    }

}
