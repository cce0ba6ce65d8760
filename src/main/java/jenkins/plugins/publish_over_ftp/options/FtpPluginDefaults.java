/*
 * The plugin's fixed defaults, used where a setup file leaves a value out.
 */
package jenkins.plugins.publish_over_ftp.options;

import jenkins.plugins.publish_over.options.RetryOptions;

/**
 * Holds the plugin's global defaults.
 */
public final class FtpPluginDefaults {

    /**
     * No retries, and a wait of 10000 ms should retries be set.
     */
    public static final RetryOptions GLOBAL_DEFAULTS = new FtpOverrideRetryDefaults(0, 10000);

    private FtpPluginDefaults() {}
}
