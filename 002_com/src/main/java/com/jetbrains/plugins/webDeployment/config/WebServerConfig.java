/*
 * Holds one deployment server's identity, web URL and scope, and delegates all protocol settings
 * to a FileTransferConfig it owns and deep-copies on clone. Its main job is getConnectionOptions,
 * which turns that transfer config into Commons VFS FileSystemOptions for FTP, SFTP or FTPS. That
 * method reads timeouts from system properties and plugs in command logging that masks passwords,
 * plus a listing-parser factory with a fallback. After building the options, it reflects into them
 * and rejects any stored value whose type is not known to compare by value. The remaining methods
 * map deploy paths to full or displayed paths, run fast or slow validation, resolve linked SSH
 * configurations and make server names unique across a list.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.PresentableId;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.EventDispatcher;
import com.intellij.util.SystemProperties;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.jcraft.jsch.JSch;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.sockets.DeploymentSocketUtils;
import com.jetbrains.plugins.webDeployment.connections.IdentityRepositoryFactoryAdapter;
import com.jetbrains.plugins.webDeployment.connections.platform.PlatformSftpFileSystemConfigBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import javax.swing.Icon;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.parser.DefaultFTPFileEntryParserFactory;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import com.jetbrains.plugins.webDeployment.connections.ftp.FtpFileSystemConfigBuilder;
import com.jetbrains.plugins.webDeployment.connections.ftp.JBFtpKeepAliveCommand;
import org.apache.commons.vfs2.provider.ftps.FtpsDataChannelProtectionLevel;
import com.jetbrains.plugins.webDeployment.connections.ftp.FtpsFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.ftps.FtpsMode;
import org.apache.commons.vfs2.provider.ram.RamFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.sftp.IdentityInfo;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("webServer")
public class WebServerConfig implements Cloneable, Mappable {
  private final static Logger LOG = Logger.getInstance(WebServerConfig.class);
  /**
   * Separate categories for FTP and FTPS traffic; only their debug level decides whether command
   * and listing logging is installed by getConnectionOptions.
   */
  private final static Logger FTP_LOG = Logger.getInstance("#com.jetbrains.plugins.webDeployment.ftp");
  private final static Logger FTPS_LOG = Logger.getInstance("#com.jetbrains.plugins.webDeployment.ftps");

  @NonNls
  public static final String DEFAULT_URL = "http://";

  private String myId;
  private @NlsSafe String myName;
  /**
   * Starts as the bare scheme prefix until a URL is set.
   */
  private String myUrl = DEFAULT_URL;
  private boolean isProjectLevel = false;
  /**
   * Owned per instance: clone replaces it with a copy, and equals and hashCode both include it.
   */
  private @NotNull FileTransferConfig myFileTransferConfig;

  public WebServerConfig() {
    this(null);
  }

  /**
   * The id may be null, but the transfer config is always created, so the field is never null
   * after construction.
   */
  public WebServerConfig(String id) {
    myFileTransferConfig = new FileTransferConfig();
    setId(id);
  }

  /**
   * Sets passive mode, a private data channel and a shared SSL context, none of which the
   * constructors set, so configs built any other way keep FileTransferConfig's own defaults. The
   * server becomes project-level unless only global servers are allowed.
   */
  public void initializeNewCreatedServer(boolean globalServersOnly) {
    // Values for new servers
    myFileTransferConfig.getAdvancedOptions().setPassiveMode(true);
    myFileTransferConfig.getAdvancedOptions().setDataChannelProtectionLevel(AdvancedOptionsConfig.DataChannelProtectionLevel.Private);
    myFileTransferConfig.getAdvancedOptions().setShareSslContext(true);
    setIsProjectLevel(!globalServersOnly);
  }

  @Override
  @Attribute("id")
  public String getId() {
    return myId;
  }

  public void setId(String id) {
    myId = id;
  }

  @Override
  @NlsSafe
  @Attribute("name")
  public String getName() {
    return myName;
  }

  @Override
  public @NotNull Icon getIcon() {
    // The icon follows the access type, so it changes whenever the transfer config switches
    // protocol.
    return getAccessType().getIcon();
  }

  public void setName(@NlsSafe String name) {
    myName = name;
  }

  @Override
  @NlsSafe
  @Attribute("url")
  public String getUrl() {
    return myUrl;
  }

  public void setUrl(@NonNls String url) {
    myUrl = url;
  }

  /**
   * Marked transient, so the scope is not written as part of the webServer element and must be set
   * by whoever loads the server.
   */
  @Transient
  public boolean isProjectLevel() {
    return isProjectLevel;
  }

  public void setIsProjectLevel(boolean projectLevel) {
    isProjectLevel = projectLevel;
  }

  @NotNull
  @Property(surroundWithTag = false)
  public FileTransferConfig getFileTransferConfig() {
    return myFileTransferConfig;
  }

  public void setFileTransferConfig(@NotNull FileTransferConfig fileTransferConfig) {
    myFileTransferConfig = fileTransferConfig;
  }

  @Override
  public @NotNull WebServerConfig clone() {
    try {
      // super.clone copies fields shallowly; the mutable transfer config is cloned separately so
      // edits to the copy do not reach the original.
      WebServerConfig c = (WebServerConfig)super.clone();
      c.setFileTransferConfig(myFileTransferConfig.clone());
      return c;
    }
    catch (CloneNotSupportedException e) {
      //not possible
    }
    return null;
  }

  /**
   * Returns a copy under a fresh UUID; credentials are copied only after the new id is set, so the
   * helper sees source and clone under different ids.
   */
  public @NotNull WebServerConfig cloneWithNewIdAndCredentials() {
    WebServerConfig clone = clone();
    clone.setId(getNextId());

    WebDeploymentCredentialHelper.copyServerCredentials(this, clone);
    return clone;
  }

  public boolean isBasedOnServer(WebServerConfig server) {
    // A config without an id is never treated as based on any server, even one that also lacks an
    // id.
    return getId() != null && getId().equals(server.getId());
  }

  public int getMaxConnections() {
    return getFileTransferConfig().getAdvancedOptions().getMaxConnections();
  }

  public AdvancedOptionsConfig.AccurateTimestamps getAccurateTimestamps() {
    return getFileTransferConfig().getAdvancedOptions().getAccurateTimestamps();
  }

  /**
   * @see #validateFast
   */
  public @Nullable @Nls(capitalization = Nls.Capitalization.Sentence) String validateSlow(long timeout) throws TimeoutException {
    // Checks the transfer settings first, root folder included, then the URL; the first non-null
    // message wins and null means both passed. A TimeoutException from the transfer check reaches
    // the caller.
    String result = myFileTransferConfig.validateSlow(timeout, true);
    if (result != null) return result;
    return validateUrl();
  }

  /**
   * Partial validation, focused just what is needed to do a correct connection.
   * This method should be called in order to get immediate UI feedback.
   *
   * @see #validateSlow
   */
  public @Nullable @Nls(capitalization = Nls.Capitalization.Sentence) String validateFast() {
    // Same order as validateSlow but without the blocking part: transfer settings first, and the
    // URL is checked only when they pass.
    String s = validateFastInternal();
    if (s != null) return s;
    return validateUrl();
  }

  public @Nullable @Nls(capitalization = Nls.Capitalization.Sentence) String validateFastInternal() {
    return myFileTransferConfig.validateFast();
  }

  /**
   * @see FileTransferConfig#validateFast(boolean)
   */
  public @Nls(capitalization = Nls.Capitalization.Sentence) String validateFastInternal(boolean checkRootFolder) {
    return myFileTransferConfig.validateFast(checkRootFolder);
  }

  /**
   * @see FileTransferConfig#validateSlow(long, boolean)
   */
  public @Nls(capitalization = Nls.Capitalization.Sentence) String validateInternalSlow(long timeout, boolean checkRootFolder)
    throws TimeoutException {
    return myFileTransferConfig.validateSlow(timeout, checkRootFolder);
  }

  private static int getFtpTimeoutMs() {
    // FTP connect and socket timeout in milliseconds, overridable by system property; 10000 when
    // unset.
    return Integer.getInteger("com.jetbrains.plugins.webDeployment.ftp.timeout", 10000);
  }

  private static int getFtpDataTimeoutMs() {
    // Falls back to the FTP control timeout, not to a fixed value: with ftp.timeout=20000 and no
    // data_timeout set, this yields 20000.
    return Integer.getInteger("com.jetbrains.plugins.webDeployment.ftp.data_timeout", getFtpTimeoutMs());
  }

  private static int getSftpTimeoutMs() {
    return Integer.getInteger("com.jetbrains.plugins.webDeployment.sftp.timeout", 10000);
  }

  private static int getFtpsTimeoutMs() {
    return Integer.getInteger("com.jetbrains.plugins.webDeployment.ftps.timeout", 10000);
  }

  private static int getFtpsDataTimeoutMs() {
    // Unlike the FTP variant, this default does not follow the FTPS control timeout and stays at
    // 10000 even when ftps.timeout is raised.
    return Integer.getInteger("com.jetbrains.plugins.webDeployment.ftps.data_timeout", 10000);
  }

  /**
   * Builds the VFS options for one connection. The root argument picks where paths start:
   * Unchanged makes the login directory the root, Default overrides the home folder with the
   * configured root folder, and any other value sets neither.
   */
  public @NotNull FileSystemOptions getConnectionOptions(@NotNull ConnectionOwner owner,
                                                         @NotNull String title,
                                                         FileTransferConfig.Origin root,
                                                         @Nullable EventDispatcher<ForceDisconnectListener> disconnectListener,
                                                         @Nullable ProgressIndicator indicator) {
    FileTransferConfig config = getFileTransferConfig();
    FileSystemOptions options = new FileSystemOptions();
    // Mounted or local access needs no connection settings, so the empty options skip the equality
    // check.
    if (!config.getAccessType().isProtocolBased()) return options;
    // Stores a value derived from the owner's hash under the RAM provider's max-size key, so
    // options built for owners with different hashes hold different values. A null hash is treated
    // as an empty string.
    RamFileSystemConfigBuilder.getInstance().setMaxSize(options, StringUtil.notNullize(owner.getHash()).hashCode());

    try {
      // Blank or whitespace-only encodings become null instead of being handed to the builders as
      // text.
      String controlEncoding = StringUtil.nullize(config.getAdvancedOptions().getControlEncoding(), true);
      if (config.getAccessType() == AccessType.FTP) {
        int timeout = getFtpTimeoutMs();
        FtpFileSystemConfigBuilder.getInstance().setSoTimeout(options, timeout);
        FtpFileSystemConfigBuilder.getInstance().setConnectTimeout(options, timeout);
        FtpFileSystemConfigBuilder.getInstance().setDataTimeout(options, getFtpDataTimeoutMs());

        FtpFileSystemConfigBuilder.getInstance().setShowHiddenFiles(options, config.getAdvancedOptions().isShowHiddenFiles());
        FtpFileSystemConfigBuilder.getInstance().setPassiveMode(options, config.getAdvancedOptions().isPassiveMode());
        FtpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, root == FileTransferConfig.Origin.Unchanged);

        if (root == FileTransferConfig.Origin.Default) {
          FtpFileSystemConfigBuilder.getInstance().setHomeFolderOverride(options, config.getRootFolder());
        }

        // Every instance of this factory compares equal to every other, so it does not make
        // otherwise identical options differ.
        FtpFileSystemConfigBuilder.getInstance().setEntryParserFactory(options, new FTPFileEntryParserFactory(FTP_LOG));
        // Null when FTP debug logging is off; the equality check accepts null values.
        FtpFileSystemConfigBuilder.getInstance().setProtocolCommandListener(options, createProtocolCommandListener(FTP_LOG));
        FtpFileSystemConfigBuilder.getInstance().setCompatibleMode(options, config.getAdvancedOptions().isCompatibilityMode());

        FtpFileSystemConfigBuilder.getInstance().setControlEncoding(options, controlEncoding);

        // The disconnect listener, possibly null, is passed on to the socket setup as given.
        DeploymentSocketUtils.patchFtpSocketsIfNeeded(options, config, disconnectListener);

        FtpFileSystemConfigBuilder.getInstance().setForceListCommand(options, config.getAdvancedOptions().isForceListCommand());

        int keepAliveTimeout = config.getAdvancedOptions().getKeepAliveTimeout();
        // A zero or negative keep-alive leaves the builder default in place, while the keep-alive
        // command is set either way.
        if (keepAliveTimeout > 0) {
          FtpFileSystemConfigBuilder.getInstance().setKeepAliveTimeout(options, keepAliveTimeout);
        }
        FtpFileSystemConfigBuilder.getInstance().setKeepAliveCommand(options, config.getAdvancedOptions().getKeepAliveFtpCommand());
      }
      else if (config.getAccessType() == AccessType.SFTP) {
        PlatformSftpFileSystemConfigBuilder.getInstance().setAuthType(options, config.getAuthType());
        PlatformSftpFileSystemConfigBuilder.getInstance().setTimeout(options, getSftpTimeoutMs());
        // Advanced SFTP options come from the manager fetched without a project, not from this
        // server, so every SFTP connection built here shares them.
        GroupedServersConfigManager.getInstance(null).getSftpAdvancedOptions().applyTo(options);

        // Creates the known_hosts file and its folder when they are absent; failures only log a
        // warning, so the connection setup continues.
        ensureExists(new File(SystemProperties.getUserHome(), ".ssh/known_hosts"));

        PlatformSftpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, root == FileTransferConfig.Origin.Unchanged);
        if (root == FileTransferConfig.Origin.Default) {
          PlatformSftpFileSystemConfigBuilder.getInstance().setHomeFolderOverride(options, config.getRootFolder());
        }
        if (LoggingSftpChannel.isEnabled()) {
          // The decorator is stored as a Class, which is one of the types the equality check
          // allows.
          PlatformSftpFileSystemConfigBuilder.getInstance().setSftpChannelDecorator(options, LoggingSftpChannel.class);
        }
        PlatformSftpFileSystemConfigBuilder.getInstance().setControlEncoding(options, controlEncoding);
        DeploymentSocketUtils.patchSftpSockets(options, config, disconnectListener);
        // Fixed order: public key first, then keyboard-interactive, then password.
        PlatformSftpFileSystemConfigBuilder.getInstance().setPreferredAuthentications(options, "publickey,keyboard-interactive,password");
        int keepAliveTimeout = config.getAdvancedOptions().getKeepAliveTimeout();
        if (keepAliveTimeout > 0) {
          PlatformSftpFileSystemConfigBuilder.getInstance().setKeepAliveTimeout(options, keepAliveTimeout);
          // Keep-alive on SFTP also allows up to 1000 unanswered probes.
          PlatformSftpFileSystemConfigBuilder.getInstance().setKeepAliveMaxCount(options, 1000);
        }
        // JSch.setConfig is static, so this limit of one authentication attempt applies to every
        // JSch session in the process, not just this server's.
        JSch.setConfig("MaxAuthTries", "1");
      }
      else if (config.getAccessType() == AccessType.FTPS) {
        FtpsFileSystemConfigBuilder.getInstance().setSoTimeout(options, getFtpsTimeoutMs());
        FtpsFileSystemConfigBuilder.getInstance().setConnectTimeout(options, getFtpsTimeoutMs());
        FtpsFileSystemConfigBuilder.getInstance().setDataTimeout(options, getFtpsDataTimeoutMs());

        FtpsFileSystemConfigBuilder.getInstance().setShowHiddenFiles(options, config.getAdvancedOptions().isShowHiddenFiles());
        FtpsFileSystemConfigBuilder.getInstance().setPassiveMode(options, config.getAdvancedOptions().isPassiveMode());
        FtpsFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, root == FileTransferConfig.Origin.Unchanged);

        if (root == FileTransferConfig.Origin.Default) {
          FtpsFileSystemConfigBuilder.getInstance().setHomeFolderOverride(options, config.getRootFolder());
        }

        // Explicit mode upgrades a plain control connection to TLS; otherwise implicit TLS from
        // the start is used.
        FtpsFileSystemConfigBuilder.getInstance().setFtpsMode(options, config.isFtpsExplicit() ? FtpsMode.EXPLICIT : FtpsMode.IMPLICIT);
        FtpsFileSystemConfigBuilder.getInstance().setShareSslContext(options, config.getAdvancedOptions().isShareSslContext());
        FtpsFileSystemConfigBuilder.getInstance().setEntryParserFactory(options, new FTPFileEntryParserFactory(FTPS_LOG));
        FtpFileSystemConfigBuilder.getInstance().setProtocolCommandListener(options, createProtocolCommandListener(FTPS_LOG));
        FtpsFileSystemConfigBuilder.getInstance().setControlEncoding(options, controlEncoding);

        AdvancedOptionsConfig.DataChannelProtectionLevel protectionLevel = config.getAdvancedOptions().getDataChannelProtectionLevel();
        // The enum's value is what reaches the VFS protection level setting.
        FtpsFileSystemConfigBuilder.getInstance().setDataChannelProtectionLevel(options, protectionLevel.getValue());

        DeploymentSocketUtils.patchFtpsSocketsIfNeeded(options, config, disconnectListener);

        FtpFileSystemConfigBuilder.getInstance().setForceListCommand(options, config.getAdvancedOptions().isForceListCommand());

        String enabledProtocols = config.getAdvancedOptions().getEnabledFtpsProtocols();
        // A blank protocol list keeps the builder's default protocols.
        if (!StringUtil.isEmptyOrSpaces(enabledProtocols)) {
          FtpsFileSystemConfigBuilder.getInstance().setEnabledProtocols(options, enabledProtocols);
        }

        int keepAliveTimeout = config.getAdvancedOptions().getKeepAliveTimeout();
        if (keepAliveTimeout > 0) {
          FtpFileSystemConfigBuilder.getInstance().setKeepAliveTimeout(options, keepAliveTimeout);
        }
        FtpFileSystemConfigBuilder.getInstance().setKeepAliveCommand(options, config.getAdvancedOptions().getKeepAliveFtpCommand());
      }
      else {
        // This is not a FileSystemException, so it escapes the catch below and reaches the caller.
        throw new IllegalStateException("Unknown access type " + config.getAccessType());
      }
    }
    catch (FileSystemException e) {
      // A failing builder call is logged as an error, and the partly filled options are still
      // checked and returned.
      LOG.error(e);
    }

    // Runs for every protocol-based result and throws on any stored value type not known to
    // compare by value.
    checkProperEqualsAndHash(options);
    return options;
  }

  @Nullable
  private static ProtocolCommandListener createProtocolCommandListener(Logger log) {
    // Returns null unless debug is enabled for the given logger, so no command text is formatted
    // when it would be discarded.
    if (!log.isDebugEnabled()) return null;
    return new MyPrintCommandListener(log);
  }

  /**
   * Echoes FTP commands and replies to the debug log one line at a time, hiding passwords.
   * Equality by logger lets two listeners for the same category match.
   */
  private static final class MyPrintCommandListener extends PrintCommandListener {
    private final Logger myLog;

    private MyPrintCommandListener(Logger log) {
      // PrintCommandListener writes each command or reply into this writer and then flushes it;
      // the override turns each flush into one debug line and empties the buffer.
      super(new PrintWriter(new StringWriter(1024) {
        @Override
        public void flush() {
          StringBuffer buffer = getBuffer();
          @NonNls String line = buffer.toString();
          // Case-insensitive check: "PASS secret\r\n" is logged as "PASS ***", while a bare "PASS
          // " of five characters is left as is.
          if (line.toUpperCase(Locale.ENGLISH).startsWith("PASS ") && line.length() > 5) {
            line = "PASS ***";
          }
          line = StringUtil.trimEnd(line, "\r\n");
          log.debug(line);
          // Emptying the buffer keeps the next flush from repeating earlier lines.
          buffer.setLength(0);
        }
      }));
      myLog = log;
    }

    @Override
    public int hashCode() {
      return myLog.hashCode();
    }

    @Override
    public boolean equals(Object o) {
      // Requires the exact class and the same logger instance, matching hashCode, which uses only
      // the logger.
      return o != null && o.getClass() == MyPrintCommandListener.class && myLog == ((MyPrintCommandListener)o).myLog;
    }
  }

  public String getRootUri() {
    return getFileTransferConfig().getRootUri();
  }

  /**
   * Reads the private options map of FileSystemOptions by reflection and checks every stored
   * value. A missing or inaccessible field is rethrown unchecked, so any change to that library
   * class shows up on the first connection.
   */
  static void checkProperEqualsAndHash(FileSystemOptions options) {
    try {
      Field fieldOptions = FileSystemOptions.class.getDeclaredField("options");
      fieldOptions.setAccessible(true);
      Map<?, ?> map = (Map<?, ?>)fieldOptions.get(options);
      for (Object o : map.values()) {
        checkProperEqualsAndHash(o);
      }
    }
    catch (NoSuchFieldException | IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  private static void checkProperEqualsAndHash(Object value) {
    // Accepts null and the listed value-like types, then defers to the socket utilities; anything
    // else throws IllegalStateException naming the class. Any new builder setting with a new value
    // type needs an entry here.
    if (value == null) return;
    if (value instanceof Number) return;
    if (value instanceof java.time.Duration) return;
    if (value instanceof String) return;
    if (value instanceof Boolean) return;
    if (value instanceof StaticUserAuthenticator) return;
    if (value instanceof AuthType) return;
    if (value instanceof FTPFileEntryParserFactory) return;
    if (value instanceof Class) return;
    if (value instanceof File) return;
    if (value instanceof IdentityInfo) return;
    if (value instanceof IdentityInfo[]) return;
    if (value instanceof FtpsMode) return;
    if (value instanceof FtpsDataChannelProtectionLevel) return;
    if (value instanceof JBFtpKeepAliveCommand) return;
    if (value instanceof IdentityRepositoryFactoryAdapter) return;
    if (value instanceof EventDispatcher) return;
    if (value instanceof WebServerConfig.MyPrintCommandListener) return;
    if (DeploymentSocketUtils.hasProperEqualsAndHash(value)) return;
    throw new IllegalStateException("Unexpected value " + value.getClass());
  }

  /**
   * The parent folder and the file are each created only when missing; failed creation and
   * IOException are logged as warnings and swallowed.
   */
  private static void ensureExists(File file) {
    try {
      if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) LOG.warn("failed to create folder " + file.getParent());
      if (!file.isFile() && !file.createNewFile()) LOG.warn("failed to create file " + file.getPath());
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  @Override
  public @NotNull AccessType getAccessType() {
    return getFileTransferConfig().getAccessType();
  }

  @Override
  public @Nullable String getMountedFolder() {
    return getFileTransferConfig().getMountedFolder();
  }

  @Override
  public String getFullPath(String deployPath) {
    // Protocol-based servers treat the deploy path as relative to the connection root, while
    // mounted ones join it onto the mounted folder.
    return getAccessType().isProtocolBased()
           ? DeploymentPathMapping.ensureRelative(deployPath)
           : DeploymentPathUtils.join(getFileTransferConfig().getMountedFolder(), deployPath);
  }

  @Override
  public boolean isCaseSensitive() {
    // Remote protocols are treated as case-sensitive; local or mounted folders follow the host
    // file system.
    if (getFileTransferConfig().getAccessType().isProtocolBased()) return true;
    return SystemInfo.isFileSystemCaseSensitive;
  }

  public boolean needsTransfer() {
    return PublishUtils.needsTransfer(getFileTransferConfig().getAccessType());
  }

  @Override
  public @Nullable @Nls(capitalization = Nls.Capitalization.Sentence) String validateUrl() {
    return PublishUtils.validateUrl(myUrl);
  }

  @Nullable
  public String getNonBlockingWarnings() {
    return getFileTransferConfig().getNonBlockingWarnings();
  }

  @Override
  public boolean equals(Object o) {
    // Compares the same five fields that hashCode uses, so equal configs hash alike; a copy made
    // by cloneWithNewIdAndCredentials differs by id and is never equal to its source.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    WebServerConfig that = (WebServerConfig)o;
    if (!Objects.equals(myId, that.myId)) return false;
    if (!myFileTransferConfig.equals(that.myFileTransferConfig)) return false;
    if (!Objects.equals(myName, that.myName)) return false;
    if (!Objects.equals(myUrl, that.myUrl)) return false;
    if (isProjectLevel != that.isProjectLevel) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = myName != null ? myName.hashCode() : 0;
    result = 31 * result + (myUrl != null ? myUrl.hashCode() : 0);
    result = 31 * result + myFileTransferConfig.hashCode();
    result = 31 * result + (myId != null ? myId.hashCode() : 0);
    result = 31 * result + (isProjectLevel ? 1 : 0);
    return result;
  }

  @Override
  public String getPresentablePath(@NotNull RemotePath path) {
    // For protocol-based servers the shown path is the root folder joined with the relative path;
    // otherwise the path is shown unchanged.
    if (getFileTransferConfig().getAccessType().isProtocolBased()) {
      return DeploymentPathUtils.join(getFileTransferConfig().getRootFolder(), path.path);
    }
    return path.path;
  }

  /**
   * Wraps a path string with value equality; a null path hashes to 0, equals only another null
   * path, and prints as null.
   */
  public static class RemotePath {
    public final @NlsSafe String path;

    public RemotePath(String path) {
      this.path = path;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      RemotePath that = (RemotePath)o;
      if (!Objects.equals(path, that.path)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return path != null ? path.hashCode() : 0;
    }

    @Override
    public String toString() {
      return path;
    }
  }

  @Override
  public String getPresentablePath(FileName fileName) {
    if (getFileTransferConfig().getAccessType().isProtocolBased()) {
      return DeploymentPathUtils.join(getFileTransferConfig().getRootFolder(), fileName.getPath());
    }
    // Local access shows the file name as a local file system path.
    return DeploymentPathUtils.getLocalPath(fileName);
  }

  @Override
  public RemotePath getRootPath() {
    // Protocol servers are rooted at "/", while mounted ones are rooted at the mounted folder in
    // the host's separator style.
    if (getFileTransferConfig().getAccessType().isProtocolBased()) return new RemotePath("/");
    return new RemotePath(FileUtil.toSystemDependentName(getFileTransferConfig().getMountedFolder()));
  }

  /**
   * True if any mapping for this server id has a valid local path and either a valid deploy path
   * or, when onServerOnly is false, a valid web path. Because && binds before ||, onServerOnly
   * only restricts the web-path branch. No mappings gives false.
   */
  public boolean isUsedInProject(Project project, PublishConfig publishConfig, boolean onServerOnly) {
    List<DeploymentPathMapping> mappings = publishConfig.getPathMappings(getId());
    AccessType accessType = getFileTransferConfig().getAccessType();
    for (DeploymentPathMapping mapping : mappings) {
      if (mapping.isLocalPathValid() && (mapping.isDeployPathValid(accessType.isProtocolBased()) || !onServerOnly && mapping.isWebPathValid())) {
        return true;
      }
    }
    return false;
  }

  public void loadDataFromSshConfigById(@Nullable Project project) {
    FileTransferConfig cfg = getFileTransferConfig();
    PresentableId id = cfg.getSshPresentableId();
    // Only SFTP servers with a stored presentable id are resolved. A missing config with a known
    // name keeps the id with a null config, and a missing config without a name leaves the
    // settings untouched.
    if (getAccessType() == AccessType.SFTP && id != null) {
      SshConfig sshConfig = SshConfigManager.getInstance(project).findConfigById(id.getId());
      if (sshConfig != null) {
        cfg.setSshConfig(sshConfig);
      }
      else if (id.getName() != null) {
        cfg.setSshConfig(id, null);
      }
    }
  }

  /**
   * Unlike the other loaders, this one does not check the access type; it looks up by the stored
   * name and stores whatever comes back, null included.
   */
  public void loadDataFromSshConfigByInitialName(@NotNull SshConfigManager manager) {
    FileTransferConfig cfg = getFileTransferConfig();
    PresentableId id = cfg.getSshPresentableId();
    if (id != null && id.getName() != null) {
      SshConfig config = manager.getConfigFromInitialMappingNameToId(id.getName());
      cfg.setSshConfig(id, config);
    }
  }

  /**
   * Resolves only an id that has an actual id part; the result replaces the config and becomes
   * null when the manager has no current data for that id.
   */
  public void loadDataFromSshConfig(@NotNull SshConfigManager manager) {
    if (getAccessType() != AccessType.SFTP) return;
    PresentableId presentableId = myFileTransferConfig.getSshPresentableId();
    if (presentableId != null && presentableId.hasId()) {
      SshUiData data = manager.findCurrentDataById(presentableId.getId());
      myFileTransferConfig.setSshConfig(presentableId, data == null ? null : data.getConfig());
      return;
    }
  }

  /**
   * Null for non-SFTP servers or when no presentable id is stored; otherwise the lookup goes to
   * the manager for the given project, which may be null.
   */
  public @Nullable SshConfig findSshConfig(@Nullable Project project) {
    if (getAccessType() != AccessType.SFTP) {
      return null;
    }
    FileTransferConfig cfg = getFileTransferConfig();
    PresentableId id = cfg.getSshPresentableId();
    if (id == null) {
      return null;
    }
    return SshConfigManager.getInstance(project).findConfig(id);
  }

  /**
   * Null unless the transfer config is set up from an SSH config and that config can still be
   * found.
   */
  public @Nullable SshUiData getOrCreateSshUiData(@Nullable Project project){
    FileTransferConfig transferConfig = getFileTransferConfig();
    if (!transferConfig.isConfiguredWithSshConfig()) {
      return null;
    }

    SshConfig sshConfig = findSshConfig(project);
    if (sshConfig == null) {
      return null;
    }

    return new SshUiData(sshConfig, true);
  }

  public static String getNextId() {
    // Random UUID text, so ids depend on neither names nor list order.
    return UUID.randomUUID().toString();
  }

  /**
   * Blank names first become the localized unnamed text. A taken name gets the smallest free
   * suffix starting at 1: with "Srv" and "Srv (1)" taken, "Srv" becomes "Srv (2)". Callers add the
   * result to names themselves.
   */
  private static String getNonDuplicatingName(String name, Collection<String> names) {
    if (StringUtil.isEmptyOrSpaces(name)) {
      name = WDBundle.message("unnamed");
    }
    if (names.contains(name)) {
      int i = 1;
      String next = name + " (" + i + ")";
      while (names.contains(next)) {
        i++;
        next = name + " (" + i + ")";
      }
      name = next;
    }
    return name;
  }

  /**
   * Groups and servers share one list of used names, filled in list order. Earlier entries keep
   * their names and later clashes get a suffix, even between a group and a server inside it.
   */
  public static void fixDuplicatingNames(List<? extends WebServerGroupingWrap> servers) {
    List<String> names = new ArrayList<>(servers.size());
    for (WebServerGroupingWrap o : servers) {
      if (o.isSingleServer()) {
        fixName(o.getAsSingleServer(), names);
      }
      else {
        String name = o.getName();
        name = getNonDuplicatingName(name, names);
        o.setName(name);
        names.add(name);
        for (WebServerConfig group : o.getServers()) {
          fixName(group, names);
        }
      }
    }
  }

  private static void fixName(WebServerConfig o, List<String> names) {
    String name = o.getName();
    name = getNonDuplicatingName(name, names);
    o.setName(name);
    names.add(name);
  }

  /**
   * Commons Net parser factory that falls back for unknown WIN32 system keys and can log raw
   * listing lines. All instances compare equal with hash 0, so two options objects differing only
   * in this factory still match.
   */
  private static final class FTPFileEntryParserFactory extends DefaultFTPFileEntryParserFactory {
    private final boolean myLoggingEnabled;
    private final Logger myLogger;

    private FTPFileEntryParserFactory(Logger logger) {
      myLogger = logger;
      // Captured once at construction, so enabling debug later does not add logging to an existing
      // factory.
      myLoggingEnabled = logger.isDebugEnabled();
    }

    @Override
    public FTPFileEntryParser createFileEntryParser(@NonNls String key) {
      FTPFileEntryParser parser;
      try {
        parser = super.createFileEntryParser(key);
      }
      catch (RuntimeException e) {
        // Only keys starting with WIN32 are retried with the WINDOWS parser; all other failures
        // propagate to the caller.
        if (key.startsWith("WIN32")) {
          LOG.info("Failed to get parser for key " + key);
          parser = super.createFileEntryParser("WINDOWS");
        }
        else {
          throw e;
        }
      }
      FTPFileEntryParser finalParser = parser;
      // With logging on, the parser is wrapped so that each raw entry read from the listing goes
      // to debug before parsing; parsing and pre-parsing are forwarded untouched.
      if (myLoggingEnabled) return new FTPFileEntryParser() {
        @Override
        public FTPFile parseFTPEntry(String s) {
          return finalParser.parseFTPEntry(s);
        }

        @Override
        public String readNextEntry(BufferedReader bufferedReader) throws IOException {
          String entry = finalParser.readNextEntry(bufferedReader);
          myLogger.debug(entry);
          return entry;
        }

        @Override
        public List<String> preParse(List<String> list) {
          return finalParser.preParse(list);
        }
      };
      return parser;
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof FTPFileEntryParserFactory;
    }

    @Override
    public int hashCode() {
      return 0;
    }
  }

  @Override
  public @NonNls String toString() {
    // Includes only name and id, leaving out the URL and transfer settings.
    return "WebServerConfig{" +
           "myName='" + myName + '\'' +
           ", myId='" + myId + '\'' +
           '}';
  }
}
