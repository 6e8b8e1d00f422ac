/*
 * Gathers the deployment's SFTP settings in one builder. Setters for options the Commons VFS SFTP
 * provider understands delegate to its singleton builder, so the values land where the provider
 * reads them. The remaining settings are stored here under the "webDeployment.sftp." prefix in the
 * same FileSystemOptions object. Because the configuration class is SftpFileSystem, these values
 * sit among the SFTP file system's options.
 */
package com.jetbrains.plugins.webDeployment.connections.platform;

import com.intellij.remote.AuthType;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemConfigBuilder;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.sftp.IdentityInfo;
import org.apache.commons.vfs2.provider.sftp.IdentityRepositoryFactory;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystem;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;

/**
 * The deployment's SFTP options: those the SFTP provider reads go to its own builder, the deployment's own (the
 * authentication type, the home folder override, keep-alive, the channel decorator) are kept beside them.
 */
public final class PlatformSftpFileSystemConfigBuilder extends FileSystemConfigBuilder {
  private static final PlatformSftpFileSystemConfigBuilder INSTANCE = new PlatformSftpFileSystemConfigBuilder();
  /**
   * Key names are short because the builder prefix is added to them when they are stored.
   */
  private static final String AUTH_TYPE = "authType";
  private static final String HOME_FOLDER_OVERRIDE = "homeFolderOverride";
  private static final String CHANNEL_DECORATOR = "sftpChannelDecorator";
  private static final String KEEP_ALIVE_TIMEOUT = "keepAliveTimeout";
  private static final String KEEP_ALIVE_MAX_COUNT = "keepAliveMaxCount";

  private PlatformSftpFileSystemConfigBuilder() {
    super("webDeployment.sftp.");
  }

  public static PlatformSftpFileSystemConfigBuilder getInstance() {
    return INSTANCE;
  }

  private static SftpFileSystemConfigBuilder sftp() {
    return SftpFileSystemConfigBuilder.getInstance();
  }

  @Override
  protected Class<? extends FileSystem> getConfigClass() {
    return SftpFileSystem.class;
  }

  public void setAuthType(FileSystemOptions options, AuthType authType) {
    setParam(options, AUTH_TYPE, authType);
  }

  public AuthType getAuthType(FileSystemOptions options) {
    // Returns null when no authentication type was set.
    return getParam(options, AUTH_TYPE);
  }

  /** In milliseconds. */
  public void setTimeout(FileSystemOptions options, int timeout) {
    // One value sets both the session and the connect timeout, so 15000 allows 15 seconds for
    // each.
    sftp().setSessionTimeoutMillis(options, timeout);
    sftp().setConnectTimeoutMillis(options, timeout);
  }

  public void setUserDirIsRoot(FileSystemOptions options, boolean userDirIsRoot) {
    sftp().setUserDirIsRoot(options, userDirIsRoot);
  }

  public void setHomeFolderOverride(FileSystemOptions options, String folder) {
    setParam(options, HOME_FOLDER_OVERRIDE, folder);
  }

  public String getHomeFolderOverride(FileSystemOptions options) {
    return getString(options, HOME_FOLDER_OVERRIDE);
  }

  public void setSftpChannelDecorator(FileSystemOptions options, Class<?> decorator) {
    // The decorator is kept as a Class object; nothing here instantiates it.
    setParam(options, CHANNEL_DECORATOR, decorator);
  }

  public void setControlEncoding(FileSystemOptions options, String encoding) {
    // The control encoding is stored as the provider's file name encoding.
    sftp().setFileNameEncoding(options, encoding);
  }

  public void setPreferredAuthentications(FileSystemOptions options, String authentications) {
    sftp().setPreferredAuthentications(options, authentications);
  }

  /** In milliseconds. */
  public void setKeepAliveTimeout(FileSystemOptions options, int timeout) {
    setParam(options, KEEP_ALIVE_TIMEOUT, timeout);
  }

  public void setKeepAliveMaxCount(FileSystemOptions options, int count) {
    setParam(options, KEEP_ALIVE_MAX_COUNT, count);
  }

  public void setIdentityInfo(FileSystemOptions options, IdentityInfo... identities) throws FileSystemException {
    sftp().setIdentityInfo(options, identities);
  }

  public void setIdentityRepositoryFactory(FileSystemOptions options, IdentityRepositoryFactory factory) throws FileSystemException {
    // The provider keeps the factory among its options. Wrapping it in
    // IdentityRepositoryFactoryAdapter, whose equality is by factory class, lets options built
    // from equal settings compare equal.
    sftp().setIdentityRepositoryFactory(options, factory);
  }
}
