/*
 * Stand-in for the Configuration as Code plugin's YAML node, which no registry here serves.
 */
package io.jenkins.plugins.casc.model;

import io.jenkins.plugins.casc.ConfiguratorException;

/**
 * A Mapping or a Scalar; asking one for the other kind fails with a message the user sees.
 */
public interface CNode {

    default Scalar asScalar() throws ConfiguratorException {
        throw new ConfiguratorException(null, "Expected a single value but found '" + this + "'");
    }

    default Mapping asMapping() throws ConfiguratorException {
        throw new ConfiguratorException(null, "Expected a mapping but found '" + this + "'");
    }
}
