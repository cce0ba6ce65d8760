/*
 * Stand-in for the Configuration as Code plugin's load context, which no registry here serves.
 */
package io.jenkins.plugins.casc;

/**
 * What a configurator may use while a setup file loads.
 */
public class ConfigurationContext {

    private final SecretSourceResolver secretSourceResolver = new SecretSourceResolver();

    public SecretSourceResolver getSecretSourceResolver() {
        return secretSourceResolver;
    }
}
