/*
 * Retry settings that replace the plugin's global retry defaults. FtpOverrideRetryDefaultsConfigurator
 * builds them from YAML.
 */
package jenkins.plugins.publish_over_ftp.options;

import jenkins.plugins.publish_over.options.RetryOptions;

/**
 * How often a failed FTP transfer is tried again, and the wait in milliseconds between tries.
 */
public class FtpOverrideRetryDefaults implements RetryOptions {

    private final int retries;
    private final long retryDelay;

    public FtpOverrideRetryDefaults(final int retries, final long retryDelay) {
        this.retries = retries;
        this.retryDelay = retryDelay;
    }

    @Override
    public int getRetries() {
        return retries;
    }

    @Override
    public long getRetryDelay() {
        return retryDelay;
    }
}
