package com.TorraVio.xml.Parser;

/**
 * A form that cannot be read.
 */
public class ExcepcionParser extends Exception {

    /**
     * Carries whatever failed while reading, such as malformed XML or a non-numeric coordinate.
     */
    public ExcepcionParser(final Throwable causa) {
        super(causa);
    }

}
