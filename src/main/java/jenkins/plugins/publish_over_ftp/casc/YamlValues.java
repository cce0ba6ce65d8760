/*
 * Static helpers shared by the configurators: range and boolean checks that only look at keys that
 * are present, filling of default values, and secret resolution. The checks resolve a value in
 * order to test it, but their error messages show the raw node.
 */
package jenkins.plugins.publish_over_ftp.casc;

import io.jenkins.plugins.casc.ConfigurationContext;
import io.jenkins.plugins.casc.Configurator;
import io.jenkins.plugins.casc.ConfiguratorException;
import io.jenkins.plugins.casc.model.CNode;
import io.jenkins.plugins.casc.model.Mapping;

import java.util.Locale;
import java.util.Set;

/**
 * Helpers for reading the values of a YAML mapping inside a Configuration as
 * Code configurator.
 */
final class YamlValues {

    /**
     * All accepted words are lowercase and the input is lowercased with Locale.ROOT before lookup,
     * so TRUE and Off pass while maybe fails.
     */
    private static final Set<String> BOOLEANS = Set.of(
            "true", "yes", "y", "on", "1", "false", "no", "n", "off", "0");

    private YamlValues() {}

    /**
     * Returns a mapping with a default entry added when {@code key} is absent.
     * {@link Mapping#EMPTY} is replaced by a new mapping; any other mapping is
     * modified in place. A value already present is left as it is.
     */
    static Mapping withDefault(final Mapping mapping, final String key, final Number defaultValue) {
        if (mapping.get(key) != null) {
            return mapping;
        }
        // Nothing is ever put into the shared Mapping.EMPTY; a fresh mapping takes the entry
        // instead.
        Mapping target = mapping == Mapping.EMPTY ? new Mapping() : mapping;
        target.put(key, defaultValue);
        return target;
    }

    /**
     * Fails with a message that shows the unresolved value when {@code key} is
     * present but does not hold a whole number in {@code min..max}.
     */
    static void requireInteger(final Configurator<?> configurator, final Mapping mapping,
            final ConfigurationContext context, final String key, final long min, final long max)
            throws ConfiguratorException {
        CNode value = mapping.get(key);
        if (value == null) {
            return;
        }
        try {
            // Surrounding spaces are trimmed, so " 21 " parses. Text such as "21.5" or "0x15"
            // throws and falls through to the error.
            long parsed = Long.parseLong(resolve(value, context).trim());
            // Both bounds are inclusive, so with min 1 and max 65535 the values 1 and 65535 pass.
            if (parsed >= min && parsed <= max) {
                return;
            }
        } catch (NumberFormatException e) {
            // reported below by raw value, so secret references stay unresolved
        }
        throw new ConfiguratorException(configurator,
                "'" + key + "' must be a whole number from " + min + " to " + max + ", but is '" + value + "'");
    }

    /**
     * Fails when a boolean flag is present but its resolved value is none of
     * the accepted boolean words (true/false, yes/no, y/n, on/off, 1/0),
     * compared case-insensitively.
     */
    static void requireBoolean(final Configurator<?> configurator, final Mapping mapping,
            final ConfigurationContext context, final String key) throws ConfiguratorException {
        CNode value = mapping.get(key);
        if (value == null) {
            return;
        }
        // Unlike requireInteger, this check does not trim, so " true" is rejected.
        if (!BOOLEANS.contains(resolve(value, context).toLowerCase(Locale.ROOT))) {
            // the raw value stays untouched: it may be a secret reference
            throw new ConfiguratorException(configurator,
                    "'" + key + "' must be true or false, but is '" + value + "'");
        }
    }

    /**
     * Resolves secret references in the scalar text of the node.
     */
    static String resolve(final CNode node, final ConfigurationContext context) throws ConfiguratorException {
        // Every resolved value passes through here: the two checks and the host password.
        return context.getSecretSourceResolver().resolve(node.asScalar().toString());
    }
}
