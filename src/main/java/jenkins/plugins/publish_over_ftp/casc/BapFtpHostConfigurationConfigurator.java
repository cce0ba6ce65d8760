/*
 * Builds an FTP host configuration from a YAML mapping in two stages. instance checks the raw
 * port, timeout and flag values through YamlValues, adds a default port and timeout, and takes the
 * password node out of the mapping before the inherited conversion runs; the resolved password is
 * then set on the new object. configure runs the inherited binding first and then checks the
 * finished object: its name, hostname, the pairing of its TLS flags, its control encoding and its
 * trusted certificate. Any failed check throws ConfiguratorException, which stops the load.
 */
package jenkins.plugins.publish_over_ftp.casc;

import hudson.Extension;

import io.jenkins.plugins.casc.ConfigurationContext;
import io.jenkins.plugins.casc.ConfiguratorException;
import io.jenkins.plugins.casc.impl.configurators.DataBoundConfigurator;
import io.jenkins.plugins.casc.model.CNode;
import io.jenkins.plugins.casc.model.Mapping;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import jenkins.plugins.publish_over_ftp.BapFtpHostConfiguration;

import org.apache.commons.lang3.StringUtils;
import org.kohsuke.accmod.Restricted;
import org.kohsuke.accmod.restrictions.NoExternalUse;

/**
 * Translates a single {@code ftpPublisher:} host configuration mapping into a
 * {@link BapFtpHostConfiguration}, validating it in the process so a broken
 * setup file aborts configuration loading with a clear message.
 *
 * <p>The password is held out of the generic bean conversion: the raw value is
 * taken from the mapping, resolved by hand and passed to the password setter.</p>
 */
@Extension(optional = true)
@Restricted(NoExternalUse.class)
public class BapFtpHostConfigurationConfigurator extends DataBoundConfigurator<BapFtpHostConfiguration> {

    private static final String PORT = "port";
    private static final String TIMEOUT = "timeout";
    /**
     * The password node is read under this key and removed before bean conversion, so it only
     * reaches the object through secret resolution and the password setter.
     */
    private static final String PASSWORD = "encryptedPassword";

    /**
     * Highest TCP port number; together with the lower bound of 1 it also rejects port 0.
     */
    private static final int MAX_PORT = 65535;

    /**
     * Flags that must be stated as booleans when present.
     */
    private static final List<String> FLAGS = List.of(
            "useActiveData", "disableMakeNestedDirs", "disableRemoteVerification", "useFtpOverTls",
            "useImplicitTls");

    public BapFtpHostConfigurationConfigurator() {
        super(BapFtpHostConfiguration.class);
    }

    @Override
    protected BapFtpHostConfiguration instance(final Mapping mapping, final ConfigurationContext context)
            throws ConfiguratorException {
        // These checks run on the mapping as written, before defaults are added, so only values
        // the user supplied are tested; a port of 70000 or 0 fails here.
        YamlValues.requireInteger(this, mapping, context, PORT, 1, MAX_PORT);
        YamlValues.requireInteger(this, mapping, context, TIMEOUT, 0, Integer.MAX_VALUE);
        // Only flags that are present are checked; an absent flag passes.
        for (String flag : FLAGS) {
            YamlValues.requireBoolean(this, mapping, context, flag);
        }

        // Fill in the default port and timeout when the setup file leaves them out.
        Mapping withDefaults = YamlValues.withDefault(mapping, PORT, 21);
        // A default is added only when the key is absent, so a user-given timeout of 0 is kept.
        withDefaults = YamlValues.withDefault(withDefaults, TIMEOUT, 300000);

        // remove returns null when the key is absent, and in that case the password setter below
        // is not called.
        CNode password = withDefaults.remove(PASSWORD);
        BapFtpHostConfiguration host = super.instance(withDefaults, context);
        if (password != null) {
            host.setPassword(YamlValues.resolve(password, context));
        }
        return host;
    }

    @Override
    protected void configure(final Mapping mapping, final BapFtpHostConfiguration instance, final boolean dryrun,
            final ConfigurationContext context) throws ConfiguratorException {
        // Binding must finish before validation so that the checks see the final values.
        super.configure(mapping, instance, dryrun, context);
        validate(instance);
    }

    private void validate(final BapFtpHostConfiguration host) throws ConfiguratorException {
        // A blank name is rejected before the prefix is built, so later messages always carry a
        // name.
        if (StringUtils.isBlank(host.getName())) {
            throw new ConfiguratorException(this, "Every ftpPublisher host configuration requires a name");
        }
        String prefix = "Host configuration '" + host.getName() + "' ";
        if (host.getHostnameTrimmed() == null) {
            throw new ConfiguratorException(this, prefix + "requires a hostname");
        }
        // Implicit TLS is only accepted together with FTP over TLS; useImplicitTls true with
        // useFtpOverTls false fails.
        if (host.isUseImplicitTls() && !host.isUseFtpOverTls()) {
            throw new ConfiguratorException(this, prefix
                    + "sets useImplicitTls without useFtpOverTls, which would connect without TLS");
        }

        String controlEncoding = host.getControlEncoding();
        // A null encoding skips the check; both unknown names and malformed names are rejected.
        if (controlEncoding != null && !isSupportedCharset(controlEncoding)) {
            throw new ConfiguratorException(this, prefix + "has a controlEncoding that is not supported: '"
                    + controlEncoding + "'");
        }

        String trustedCertificate = host.getTrustedCertificate();
        if (trustedCertificate != null) {
            try {
                // The parsed certificate is thrown away; only whether the text parses as X.509
                // matters.
                CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(trustedCertificate.getBytes()));
            } catch (CertificateException e) {
                throw new ConfiguratorException(this, prefix
                        + "has a trustedCertificate that is not a PEM encoded X.509 certificate. Write it as a "
                        + "YAML literal block (|), which keeps the line breaks", e);
            }
        }
    }

    /**
     * Charset.isSupported throws for a malformed name, and that case is mapped to false so the
     * caller reports it. Callers never pass null.
     */
    private static boolean isSupportedCharset(final String name) {
        try {
            return Charset.isSupported(name);
        } catch (IllegalCharsetNameException e) {
            return false;
        }
    }
}
