package com.torravio.common.properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Reads the configurations shipped on the classpath.
 */
public final class PropertiesHandler {

    private PropertiesHandler() {
    }

    /**
     * The configuration in the classpath resource name + ".properties". Values are kept whole:
     * commas in them do not split them into lists.
     */
    public static Configuration getConfig(final String name) {
        final PropertiesConfiguration config = new PropertiesConfiguration();
        // Must be set before load, since lists are split while reading: "a,b" stays one string.
        config.setDelimiterParsingDisabled(true);
        try {
            // The path is absolute from the classpath root: "app" reads /app.properties.
            config.load(PropertiesHandler.class.getResource("/" + name + ".properties"));
        } catch (final ConfigurationException e) {
            // Rethrown unchecked, so a bad file ends the caller without a throws clause.
            throw new RuntimeException(e);
        }
        return config;
    }

}
