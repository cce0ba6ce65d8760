/*
 * Runs both configurators as the host does, through configure(CNode, ConfigurationContext), and
 * checks what they build and the rules that stop a broken setup file.
 */
package jenkins.plugins.publish_over_ftp.casc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.jenkins.plugins.casc.ConfigurationContext;
import io.jenkins.plugins.casc.ConfiguratorException;
import io.jenkins.plugins.casc.model.Mapping;
import io.jenkins.plugins.casc.model.Scalar;

import jenkins.plugins.publish_over_ftp.BapFtpHostConfiguration;
import jenkins.plugins.publish_over_ftp.options.FtpOverrideRetryDefaults;

import org.junit.jupiter.api.Test;

/**
 * Feeds both configurators Mapping nodes built from key and value text, as the host would after
 * reading YAML, and compares what they build or the message of the ConfiguratorException they
 * throw. The helpers yaml, host and retry share one ConfigurationContext, whose secret resolver
 * replaces references in values. assertRejected starts from a host with only a name and a hostname
 * and adds one bad key, so each failure comes from that key alone.
 */
class ConfiguratorsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own context.
     */
    private final ConfigurationContext context = new ConfigurationContext();

    /**
     * Arguments alternate key and value; an odd count fails at keysAndValues[i + 1]. Each value
     * stays text, so "0x15" or "Yes" reach the configurator unparsed.
     */
    private static Mapping yaml(final String... keysAndValues) {
        Mapping mapping = new Mapping();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            mapping.put(keysAndValues[i], new Scalar(keysAndValues[i + 1]));
        }
        return mapping;
    }

    /**
     * A null node reaches configure unchanged, which the Configurator contract reads as an absent
     * block.
     */
    private BapFtpHostConfiguration host(final Mapping node) throws ConfiguratorException {
        return new BapFtpHostConfigurationConfigurator().configure(node, context);
    }

    private FtpOverrideRetryDefaults retry(final Mapping node) throws ConfiguratorException {
        return new FtpOverrideRetryDefaultsConfigurator().configure(node, context);
    }

    @Test
    void buildsHostConfiguration() throws ConfiguratorException {
        // The resolver checks the environment first, so an environment variable of this name would
        // win; the property stays set for the rest of the JVM.
        System.setProperty("TEST_FTP_PASSWORD", "s3cret");
        // "pw-${TEST_FTP_PASSWORD}" should resolve to "pw-s3cret"; "Yes" and "on" should read as
        // true, "0" as false; 65535 is the top of the port range.
        BapFtpHostConfiguration host = host(yaml("name", "releases", "hostname", " ftp.example.org ", "port",
                "65535", "timeout", "60000", "encryptedPassword", "pw-${TEST_FTP_PASSWORD}", "useFtpOverTls", "Yes",
                "useImplicitTls", "on", "useActiveData", "0", "controlEncoding", "UTF-8"));
        assertEquals("ftp.example.org", host.getHostnameTrimmed());
        assertEquals(65535, host.getPort());
        assertEquals(60000, host.getTimeout());
        assertEquals("pw-s3cret", host.getPassword());
        assertTrue(host.isUseFtpOverTls() && host.isUseImplicitTls());
        assertFalse(host.isUseActiveData());
        assertEquals("UTF-8", host.getControlEncoding());
    }

    @Test
    void fillsHostDefaultsOnlyWhenAbsent() throws ConfiguratorException {
        // A timeout written as "0" is kept; only an absent one becomes 300000, and an absent port
        // becomes 21.
        BapFtpHostConfiguration host = host(yaml("name", "n", "hostname", "h", "timeout", "0"));
        assertEquals(21, host.getPort());
        assertEquals(0, host.getTimeout());
        assertEquals(300000, host(yaml("name", "n", "hostname", "h")).getTimeout());
    }

    @Test
    void buildsRetrySettingsWithGlobalDefaults() throws ConfiguratorException {
        // retryDelay is left out, so it must come from the global default of 10000 ms.
        FtpOverrideRetryDefaults retry = retry(yaml("retries", "3"));
        assertEquals(3, retry.getRetries());
        assertEquals(10000, retry.getRetryDelay());
        assertEquals(0, retry(null).getRetries());
    }

    @Test
    void rejectsBrokenValues() {
        // Each check needs only a part of the message; "0x15" shows that hexadecimal text is
        // refused.
        assertRejected("'port' must be a whole number from 1 to 65535, but is '0'", "port", "0");
        assertRejected("'timeout' must be a whole number", "timeout", "0x15");
        assertRejected("'useActiveData' must be true or false, but is 'maybe'", "useActiveData", "maybe");
        assertRejected("sets useImplicitTls without useFtpOverTls", "useImplicitTls", "true");
        assertRejected("controlEncoding that is not supported: 'NO-SUCH'", "controlEncoding", "NO-SUCH");
        assertRejected("not supported: 'bad name!'", "controlEncoding", "bad name!");
        assertRejected("not a PEM encoded X.509 certificate", "trustedCertificate",
                "-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----");
        // A blank value must fail the same way as a missing one.
        assertRejected("'n' requires a hostname", "hostname", " ");
        assertRejected("requires a name", "name", " ");
        // With no node at all, the name check is expected to fail first, before the hostname
        // check.
        assertEquals("Every ftpPublisher host configuration requires a name",
                assertThrows(ConfiguratorException.class, () -> host(null)).getMessage());
        assertEquals("'retries' must be a whole number from 0 to 2147483647, but is '-1'",
                assertThrows(ConfiguratorException.class, () -> retry(yaml("retries", "-1"))).getMessage());
    }

    /**
     * A valid host with {@code key} set to {@code value} fails with a message holding {@code message}.
     */
    private void assertRejected(final String message, final String key, final String value) {
        // A repeated key replaces the earlier value in the LinkedHashMap, so "name" or "hostname"
        // can be made invalid here.
        Mapping mapping = yaml("name", "n", "hostname", "h", key, value);
        String actual = assertThrows(ConfiguratorException.class, () -> host(mapping)).getMessage();
        // Passing actual as the failure message shows the real text when the check fails.
        assertTrue(actual.contains(message), actual);
    }
}
