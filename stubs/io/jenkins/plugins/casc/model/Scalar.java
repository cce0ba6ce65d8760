/*
 * Stand-in for the Configuration as Code plugin's YAML scalar, which no registry here serves.
 */
package io.jenkins.plugins.casc.model;

/**
 * A single YAML value, kept as written: 0x15 stays 0x15 and secret references stay unresolved.
 */
public final class Scalar implements CNode {

    private final String value;

    public Scalar(final String value) {
        this.value = value;
    }

    @Override
    public Scalar asScalar() {
        return this;
    }

    @Override
    public String toString() {
        return value;
    }
}
