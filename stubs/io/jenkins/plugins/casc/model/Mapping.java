/*
 * Stand-in for the Configuration as Code plugin's YAML mapping, which no registry here serves.
 */
package io.jenkins.plugins.casc.model;

import java.util.LinkedHashMap;

/**
 * The keys of a YAML mapping in the order written, each with its node.
 */
public class Mapping extends LinkedHashMap<String, CNode> implements CNode {

    /**
     * Stands for an absent mapping; callers put nothing into it.
     */
    public static final Mapping EMPTY = new Mapping();

    /**
     * Stores a number as the scalar a user would have written for it.
     */
    public void put(final String key, final Number value) {
        put(key, new Scalar(value.toString()));
    }

    @Override
    public Mapping asMapping() {
        return this;
    }
}
