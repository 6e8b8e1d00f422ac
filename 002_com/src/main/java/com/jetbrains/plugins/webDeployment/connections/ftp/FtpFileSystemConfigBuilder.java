/*
 * Adds deployment-specific FTP options to the library's FTP option builder. Each option is stored
 * in a FileSystemOptions object under its own key through the inherited setParam and read back
 * with a default, so one options object carries both the library's and the deployment's settings.
 * A single shared instance serves FTP, and the FTPS subclass reuses these accessors under another
 * prefix.
 */
package com.jetbrains.plugins.webDeployment.connections.ftp;

import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.vfs2.FileSystemOptions;

/**
 * The FTP provider's options with the deployment's own beside them: the home folder to change to after login,
 * hidden files in listings, keep-alive, the listener of the commands, the compatible and LIST-only modes. The
 * deployment's FTP providers apply them to the FTP client.
 */
public class FtpFileSystemConfigBuilder extends org.apache.commons.vfs2.provider.ftp.FtpFileSystemConfigBuilder {
  /**
   * The prefix goes to the library's constructor; the protected constructor lets the FTPS subclass
   * supply "ftps." instead.
   */
  private static final FtpFileSystemConfigBuilder INSTANCE = new FtpFileSystemConfigBuilder("ftp.");
  /**
   * Keys begin with "webDeployment." so they stay apart from the option names the library defines.
   */
  private static final String SHOW_HIDDEN_FILES = "webDeployment.showHiddenFiles";
  private static final String HOME_FOLDER_OVERRIDE = "webDeployment.homeFolderOverride";
  private static final String KEEP_ALIVE_TIMEOUT = "webDeployment.keepAliveTimeout";
  private static final String KEEP_ALIVE_COMMAND = "webDeployment.keepAliveCommand";
  private static final String PROTOCOL_COMMAND_LISTENER = "webDeployment.protocolCommandListener";
  private static final String COMPATIBLE_MODE = "webDeployment.compatibleMode";
  private static final String FORCE_LIST_COMMAND = "webDeployment.forceListCommand";

  protected FtpFileSystemConfigBuilder(String prefix) {
    super(prefix);
  }

  public static FtpFileSystemConfigBuilder getInstance() {
    return INSTANCE;
  }

  public void setShowHiddenFiles(FileSystemOptions options, boolean show) {
    setParam(options, SHOW_HIDDEN_FILES, show);
  }

  public boolean isShowHiddenFiles(FileSystemOptions options) {
    // An unset flag reads as false, so listings omit hidden files unless this was set.
    return getBoolean(options, SHOW_HIDDEN_FILES, false);
  }

  public void setHomeFolderOverride(FileSystemOptions options, String folder) {
    setParam(options, HOME_FOLDER_OVERRIDE, folder);
  }

  public String getHomeFolderOverride(FileSystemOptions options) {
    // Returns null when unset; the client wrapper treats null and an empty string alike.
    return getString(options, HOME_FOLDER_OVERRIDE);
  }

  /** In milliseconds. */
  public void setKeepAliveTimeout(FileSystemOptions options, int timeout) {
    setParam(options, KEEP_ALIVE_TIMEOUT, timeout);
  }

  public int getKeepAliveTimeout(FileSystemOptions options) {
    // Returns 0 when unset, which the client wrapper takes as keep-alive off.
    return getInteger(options, KEEP_ALIVE_TIMEOUT, 0);
  }

  public void setKeepAliveCommand(FileSystemOptions options, JBFtpKeepAliveCommand command) {
    setParam(options, KEEP_ALIVE_COMMAND, command);
  }

  public JBFtpKeepAliveCommand getKeepAliveCommand(FileSystemOptions options) {
    // Returns null when no command was set; the value is kept as the enum constant itself.
    return getParam(options, KEEP_ALIVE_COMMAND);
  }

  public void setProtocolCommandListener(FileSystemOptions options, ProtocolCommandListener listener) {
    setParam(options, PROTOCOL_COMMAND_LISTENER, listener);
  }

  public ProtocolCommandListener getProtocolCommandListener(FileSystemOptions options) {
    return getParam(options, PROTOCOL_COMMAND_LISTENER);
  }

  public void setCompatibleMode(FileSystemOptions options, boolean compatible) {
    setParam(options, COMPATIBLE_MODE, compatible);
  }

  public boolean isCompatibleMode(FileSystemOptions options) {
    // The compatible and LIST-only modes both default to false when never set.
    return getBoolean(options, COMPATIBLE_MODE, false);
  }

  public void setForceListCommand(FileSystemOptions options, boolean force) {
    setParam(options, FORCE_LIST_COMMAND, force);
  }

  public boolean isForceListCommand(FileSystemOptions options) {
    return getBoolean(options, FORCE_LIST_COMMAND, false);
  }
}
