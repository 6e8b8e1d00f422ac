/*
 * Extends the deployment's FTP option builder for FTPS. The TLS mode and data channel protection
 * are stored through the library's FTPS builder so the library finds them. The enabled protocols
 * and the TLS session sharing flag are kept under the deployment's own keys.
 */
package com.jetbrains.plugins.webDeployment.connections.ftp;

import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.ftps.FtpsDataChannelProtectionLevel;
import org.apache.commons.vfs2.provider.ftps.FtpsMode;

/**
 * The FTPS provider's options (FTP's and the TLS mode and data channel protection) with the deployment's own: the
 * enabled TLS protocols and whether the data channel shares the control channel's TLS session.
 */
public final class FtpsFileSystemConfigBuilder extends FtpFileSystemConfigBuilder {
  private static final FtpsFileSystemConfigBuilder INSTANCE = new FtpsFileSystemConfigBuilder();
  private static final String ENABLED_PROTOCOLS = "webDeployment.enabledProtocols";
  private static final String SHARE_SSL_CONTEXT = "webDeployment.shareSslContext";

  private FtpsFileSystemConfigBuilder() {
    super("ftps.");
  }

  public static FtpsFileSystemConfigBuilder getInstance() {
    return INSTANCE;
  }

  private static org.apache.commons.vfs2.provider.ftps.FtpsFileSystemConfigBuilder ftps() {
    return org.apache.commons.vfs2.provider.ftps.FtpsFileSystemConfigBuilder.getInstance();
  }

  public void setFtpsMode(FileSystemOptions options, FtpsMode mode) {
    ftps().setFtpsMode(options, mode);
  }

  public void setDataChannelProtectionLevel(FileSystemOptions options, FtpsDataChannelProtectionLevel level) {
    ftps().setDataChannelProtectionLevel(options, level);
  }

  /** Comma- or space-separated, as "TLSv1.2, TLSv1.3". */
  public void setEnabledProtocols(FileSystemOptions options, String protocols) {
    setParam(options, ENABLED_PROTOCOLS, protocols);
  }

  public String[] getEnabledProtocols(FileSystemOptions options) {
    String protocols = getString(options, ENABLED_PROTOCOLS);
    // Null or blank yields null, which leaves the client's protocols as they are. Otherwise the
    // trimmed text is split on runs of spaces and commas, so " TLSv1.2, TLSv1.3 " gives two
    // entries and a trailing comma adds none.
    return protocols == null || protocols.isBlank() ? null : protocols.trim().split("[\\s,]+");
  }

  public void setShareSslContext(FileSystemOptions options, boolean share) {
    setParam(options, SHARE_SSL_CONTEXT, share);
  }

  public boolean isShareSslContext(FileSystemOptions options) {
    // Unlike the other flags, sharing defaults to true when never set.
    return getBoolean(options, SHARE_SSL_CONTEXT, true);
  }
}
