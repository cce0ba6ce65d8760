/*
 * One FTP server that files are published to: where it is, how to log in, and how the connection
 * behaves. BapFtpHostConfigurationConfigurator builds it from YAML and checks it.
 */
package jenkins.plugins.publish_over_ftp;

import org.apache.commons.lang3.StringUtils;

/**
 * The settings of one FTP host. The constructor takes what every host has; the rest is optional.
 */
public class BapFtpHostConfiguration {

    private final String name;
    private final String hostname;
    private final int port;
    private final int timeout;
    private String password;
    private boolean useActiveData;
    private boolean disableMakeNestedDirs;
    private boolean disableRemoteVerification;
    private boolean useFtpOverTls;
    private boolean useImplicitTls;
    private String controlEncoding;
    private String trustedCertificate;

    public BapFtpHostConfiguration(final String name, final String hostname, final int port, final int timeout) {
        this.name = name;
        this.hostname = hostname;
        this.port = port;
        this.timeout = timeout;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the hostname without surrounding spaces, or null when it is blank.
     */
    public String getHostnameTrimmed() {
        return StringUtils.trimToNull(hostname);
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public boolean isUseActiveData() {
        return useActiveData;
    }

    public void setUseActiveData(final boolean useActiveData) {
        this.useActiveData = useActiveData;
    }

    public void setDisableMakeNestedDirs(final boolean disableMakeNestedDirs) {
        this.disableMakeNestedDirs = disableMakeNestedDirs;
    }

    public void setDisableRemoteVerification(final boolean disableRemoteVerification) {
        this.disableRemoteVerification = disableRemoteVerification;
    }

    public boolean isUseFtpOverTls() {
        return useFtpOverTls;
    }

    public void setUseFtpOverTls(final boolean useFtpOverTls) {
        this.useFtpOverTls = useFtpOverTls;
    }

    public boolean isUseImplicitTls() {
        return useImplicitTls;
    }

    public void setUseImplicitTls(final boolean useImplicitTls) {
        this.useImplicitTls = useImplicitTls;
    }

    public String getControlEncoding() {
        return controlEncoding;
    }

    public void setControlEncoding(final String controlEncoding) {
        this.controlEncoding = controlEncoding;
    }

    public String getTrustedCertificate() {
        return trustedCertificate;
    }

    public void setTrustedCertificate(final String trustedCertificate) {
        this.trustedCertificate = trustedCertificate;
    }
}
