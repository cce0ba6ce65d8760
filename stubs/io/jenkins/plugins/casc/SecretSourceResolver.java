/*
 * Stand-in for the Configuration as Code plugin's secret resolver, which no registry here serves.
 */
package io.jenkins.plugins.casc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces secret references in YAML text.
 */
public class SecretSourceResolver {

    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]+)}");

    /**
     * Replaces each {@code ${NAME}} by the environment variable NAME, else the system property
     * NAME, else the empty string.
     */
    public String resolve(final String text) {
        return REFERENCE.matcher(text).replaceAll(reference -> {
            String name = reference.group(1);
            String value = System.getenv(name);
            if (value == null) {
                value = System.getProperty(name, "");
            }
            // The value is literal text, so a $ or \ in a secret is kept as it is.
            return Matcher.quoteReplacement(value);
        });
    }
}
