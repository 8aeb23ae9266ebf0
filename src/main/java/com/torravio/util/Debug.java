/*
 * Thin static facade that routes messages at four levels to one shared java.util.logging logger.
 */
package com.torravio.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging for the manual generator, through java.util.logging.
 */
public final class Debug {

    private static final Logger LOG = Logger.getLogger("com.torravio");

    private Debug() {
    }

    public static void debug(final String message) {
        // FINE sits below INFO, the default console threshold, so these messages show only when
        // logging is configured lower.
        LOG.fine(message);
    }

    public static void info(final String message) {
        LOG.info(message);
    }

    public static void warn(final String message) {
        LOG.warning(message);
    }

    public static void error(final String message) {
        LOG.severe(message);
    }

    /**
     * Logs the throwable with its stack trace.
     */
    public static void error(final Throwable e) {
        // String.valueOf turns a null message into the text "null".
        LOG.log(Level.SEVERE, String.valueOf(e.getMessage()), e);
    }

}
