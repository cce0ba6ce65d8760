/*
 * Stand-in for the Configuration as Code plugin's load error, which no registry here serves.
 */
package io.jenkins.plugins.casc;

/**
 * A setup file that cannot be loaded; the message is what the user sees. Nothing reads the
 * configurator, so it is not kept.
 */
public class ConfiguratorException extends Exception {

    public ConfiguratorException(final Configurator<?> configurator, final String message) {
        super(message);
    }

    public ConfiguratorException(final Configurator<?> configurator, final String message, final Throwable cause) {
        super(message, cause);
    }
}
