/*
 * Stand-in for the Configuration as Code plugin's configurator type, which no registry here serves.
 */
package io.jenkins.plugins.casc;

import io.jenkins.plugins.casc.model.CNode;

/**
 * Turns a YAML node into an object of type {@code T}.
 */
public interface Configurator<T> {

    /**
     * Builds the object that {@code config} describes; a null node stands for an absent one.
     */
    T configure(CNode config, ConfigurationContext context) throws ConfiguratorException;
}
