/*
 * Builds the retry override settings from the retries and retryDelay keys of a YAML mapping. Both
 * values are range-checked while still unresolved in the mapping. Absent keys are then filled from
 * the plugin's global retry defaults, and the completed mapping goes to the inherited conversion.
 */
package jenkins.plugins.publish_over_ftp.casc;

import hudson.Extension;

import io.jenkins.plugins.casc.ConfigurationContext;
import io.jenkins.plugins.casc.ConfiguratorException;
import io.jenkins.plugins.casc.impl.configurators.DataBoundConfigurator;
import io.jenkins.plugins.casc.model.Mapping;

import jenkins.plugins.publish_over.options.RetryOptions;
import jenkins.plugins.publish_over_ftp.options.FtpOverrideRetryDefaults;
import jenkins.plugins.publish_over_ftp.options.FtpPluginDefaults;

import org.kohsuke.accmod.Restricted;
import org.kohsuke.accmod.restrictions.NoExternalUse;

/**
 * Translates the {@code retries} and {@code retryDelay} keys of the
 * {@code ftpPublisher:} block into {@link FtpOverrideRetryDefaults}, validating
 * them before conversion.
 */
@Extension(optional = true)
@Restricted(NoExternalUse.class)
public class FtpOverrideRetryDefaultsConfigurator extends DataBoundConfigurator<FtpOverrideRetryDefaults> {

    private static final String RETRIES = "retries";
    private static final String RETRY_DELAY = "retryDelay";

    public FtpOverrideRetryDefaultsConfigurator() {
        super(FtpOverrideRetryDefaults.class);
    }

    @Override
    protected FtpOverrideRetryDefaults instance(final Mapping mapping, final ConfigurationContext context)
            throws ConfiguratorException {
        // retries is limited to the int range, while retryDelay may go up to Long.MAX_VALUE. Both
        // are checked before defaults are added, so the defaults are never tested.
        YamlValues.requireInteger(this, mapping, context, RETRIES, 0, Integer.MAX_VALUE);
        YamlValues.requireInteger(this, mapping, context, RETRY_DELAY, 0, Long.MAX_VALUE);

        // Absent keys fall back to the plugin's global retry defaults.
        RetryOptions pluginDefaults = FtpPluginDefaults.GLOBAL_DEFAULTS;
        // A value given by the user wins; a mapping holding only retries: 3 takes retryDelay from
        // GLOBAL_DEFAULTS.
        Mapping withDefaults = YamlValues.withDefault(mapping, RETRIES, pluginDefaults.getRetries());
        withDefaults = YamlValues.withDefault(withDefaults, RETRY_DELAY, pluginDefaults.getRetryDelay());

        // The mapping returned by withDefault must be used, because it may be a new object rather
        // than the one passed in.
        return super.instance(withDefaults, context);
    }
}
