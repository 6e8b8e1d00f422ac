/*
 * Wraps a WebServerConfig as a Deployable, answering most queries and validations by delegating to
 * the server or to its FileTransferConfig. Its main added logic turns the server's Commons VFS
 * options into connection options with authentication. FTP and FTPS get a static user and
 * password. SFTP gets a key file, an SSH agent identity repository, or a password, depending on
 * the AuthType. Credentials come from getCredentials, which subclasses supply, and hasCredentials
 * uses the same source to decide whether they are complete enough to connect. Equality, hashing
 * and the display text depend only on the wrapped server.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.Ssh;
import com.intellij.ssh.SshConnectionService;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.ssh.legacy.SftpIdentityRepositoryFactory;
import com.intellij.util.EventDispatcher;
import com.jetbrains.plugins.webDeployment.connections.SftpUtil;
import com.jetbrains.plugins.webDeployment.connections.platform.PlatformSftpFileSystemConfigBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.concurrent.TimeoutException;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.UserAuthenticator;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.sftp.IdentityInfo;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends behavior of WebServerConfig
 */
abstract class ServerBaseDeployable implements Deployable {
  private static final Logger LOG = Logger.getInstance(ServerBaseDeployable.class);
  @NotNull
  protected WebServerConfig myServer;

  /**
   * When an SSH config is given, it is written into the passed server's FileTransferConfig, so the
   * caller's server object is changed too, not a copy.
   */
  ServerBaseDeployable(@NotNull WebServerConfig server, @Nullable SshConfig sshConfig) {
    myServer = server;
    if (sshConfig != null) {
      myServer.getFileTransferConfig().setSshConfig(sshConfig);
    }
  }

  @NotNull
  public WebServerConfig getServer() {
    return myServer;
  }

  @Override
  public @NlsSafe String getRootNodePresentableDescription(boolean showRootFolder) {
    // Protocol-based servers show their host and, optionally, the root folder, appended with no
    // separator: name "prod", host "host1", root "/var/www" gives "prod (host1/var/www)". Other
    // access types show the mounted folder instead.
    if (myServer.getAccessType().isProtocolBased()) {
      if (showRootFolder) {
        return MessageFormat.format("{0} ({1}{2})", myServer.getName(), getHost(), myServer.getFileTransferConfig().getRootFolder());
      }
      else {
        return MessageFormat.format("{0} ({1})", myServer.getName(), getHost());
      }
    }
    else {
      return MessageFormat.format("{0} ({1})", myServer.getName(), myServer.getFileTransferConfig().getMountedFolder());
    }
  }

  @Override
  public @NlsSafe String getName() {
    return myServer.getName();
  }

  @NotNull
  @Override
  public FileSystemOptions getConnectionOptions(@NotNull ConnectionOwner connectionOwner,
                                                @NotNull String title,
                                                FileTransferConfig.Origin originOption,
                                                @Nullable EventDispatcher<ForceDisconnectListener> disconnectTrigger,
                                                @Nullable ProgressIndicator pi) {
    // Starts from the server's own options; for access types that are not protocol-based they are
    // returned unchanged.
    FileSystemOptions options = myServer.getConnectionOptions(connectionOwner, title, originOption, disconnectTrigger, pi);

    FileTransferConfig ftc = myServer.getFileTransferConfig();
    if (!ftc.getAccessType().isProtocolBased()) {
      return options;
    }

    try {
      if (ftc.getAccessType() == AccessType.FTP || ftc.getAccessType() == AccessType.FTPS) {
        // Anonymous FTP logs in with a fixed anonymous account. Otherwise getCredentials may
        // return null, and the authenticator then gets a null user name and password.
        final Credentials credentials = ftc.isAnonymous() ? new Credentials("anonymous", "user@example.com") : getCredentials();

        final String userName = credentials == null ? null : credentials.getUserName();
        final String password = credentials == null ? null : credentials.getPasswordAsString();
        UserAuthenticator auth = new StaticUserAuthenticator(null, userName, password);
        DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, auth);
      }
      else if (ftc.getAccessType() == AccessType.SFTP) {
        Credentials credentials = isAnonymous() ? new Credentials("anonymous", "user@example.com") : getCredentials();

        // In key-pair mode the authenticator carries only the user name. The stored password is
        // reused as the private key passphrase, encoded as UTF-8 bytes, or null when no password
        // is known.
        if (ftc.getAuthType() == AuthType.KEY_PAIR) {
          DefaultFileSystemConfigBuilder.getInstance()
            .setUserAuthenticator(options, new StaticUserAuthenticator(null, credentials == null ? null : credentials.getUserName(), null));

          byte[] passphrase = null;
          if (credentials != null) {
            final String passwordAsString = credentials.getPasswordAsString();
            if (passwordAsString != null) {
              passphrase = passwordAsString.getBytes(StandardCharsets.UTF_8);
            }
          }

          IdentityInfo identityInfo = new IdentityInfo(new File(ftc.getPrivateKeyFile()), passphrase);

          PlatformSftpFileSystemConfigBuilder.getInstance().setIdentityInfo(options, identityInfo);
        }
        else if (ftc.getAuthType() == AuthType.OPEN_SSH) {
          DefaultFileSystemConfigBuilder.getInstance()
            .setUserAuthenticator(options, new StaticUserAuthenticator(null, credentials == null ? null : credentials.getUserName(), null));

          PlatformSftpFileSystemConfigBuilder.getInstance().setIdentityInfo(options, (IdentityInfo[])null);

          SftpIdentityRepositoryFactory repositoryFactory =
            SshConnectionService.getInstance().getAuthAgentIdentityRepositoryFactory();

          PlatformSftpFileSystemConfigBuilder.getInstance().setIdentityRepositoryFactory(options, SftpUtil.wrap(repositoryFactory));
        }
        else {
          // Password mode sends both user name and password and clears any identity, so no key
          // file is offered alongside the password.
          DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null,
                                                                                                                 credentials == null ? null : credentials.getUserName(),
                                                                                                                 credentials == null ? null : credentials.getPasswordAsString()));
          PlatformSftpFileSystemConfigBuilder.getInstance().setIdentityInfo(options, (IdentityInfo[])null);
        }
      }
      else {
        // Any other protocol-based type ends up here; this exception is not caught by the
        // FileSystemException handler below and reaches the caller.
        throw new IllegalStateException("Unknown access type " + ftc.getAccessType());
      }
    }
    catch (FileSystemException e) {
      // A builder failure is only logged, and the options built so far are still returned.
      LOG.error(e);
    }

    WebServerConfig.checkProperEqualsAndHash(options);

    return options;
  }

  @Override
  public boolean hasCredentials() {
    // Anonymous or non-protocol servers always count as complete. Otherwise a missing user name,
    // or a missing password outside OpenSSH mode, fails, except that key-pair mode still passes
    // when the key file is unencrypted. Example: key pair, user "deploy", no password, unencrypted
    // key gives true; password mode with no password gives false.
    FileTransferConfig fileTransferConfig = myServer.getFileTransferConfig();

    if (!fileTransferConfig.isAnonymous() && fileTransferConfig.getAccessType().isProtocolBased()) {
      Credentials credentials = getCredentials();
      if (credentials == null || credentials.getUserName() == null ||
          (credentials.getPasswordAsString() == null && fileTransferConfig.getAuthType() != AuthType.OPEN_SSH)) {
        if (fileTransferConfig.getAuthType() == AuthType.KEY_PAIR) {
          String privateKeyFile = fileTransferConfig.getPrivateKeyFile();
          // The encryption check reads the key file using the SSH backend chosen for web
          // deployment.
          return Ssh.isPrivateKeyNotEncrypted(privateKeyFile, SftpUtil.getSshBackendLibraryForWebDeployment());
        }
        else {
          return false;
        }
      }
      else {
        return true;
      }
    }
    else {
      return true;
    }
  }

  @Override
  @NotNull
  public AccessType getAccessType() {
    return myServer.getAccessType();
  }

  @Override
  public boolean isProjectLevel() {
    return myServer.isProjectLevel();
  }

  @Override
  public String getHost() {
    return myServer.getFileTransferConfig().getHost();
  }

  @Override
  public String getLiteralPort() {
    return myServer.getFileTransferConfig().getLiteralPort();
  }

  @Override
  @NotNull
  public AuthType getAuthType() {
    return myServer.getFileTransferConfig().getAuthType();
  }

  @Override
  public String getPrivateKeyFile() {
    return myServer.getFileTransferConfig().getPrivateKeyFile();
  }

  @Override
  public boolean isDefaultRootFolder() {
    FileTransferConfig c = myServer.getFileTransferConfig();
    // Exact string comparison between the access type's default root and the configured root
    // folder.
    return c.getAccessType().getDefaultRootFolder().equals(c.getRootFolder());
  }

  @Override
  public boolean isCaseSensitive() {
    return myServer.isCaseSensitive();
  }

  @Override
  public String getRootUri() {
    return myServer.getRootUri();
  }

  @Override
  public int getMaxConnections() {
    return myServer.getMaxConnections();
  }

  @Override
  public AdvancedOptionsConfig.AccurateTimestamps getAccurateTimestamps() {
    return myServer.getAccurateTimestamps();
  }

  @NotNull
  @Override
  public ServerBaseDeployable clone() {
    ServerBaseDeployable clone;
    try {
      // The shallow copy from Object.clone is given its own server from myServer.clone(), so later
      // changes to the clone's server field do not touch this instance.
      clone = (ServerBaseDeployable)super.clone();
      clone.myServer = myServer.clone();
    }
    catch (CloneNotSupportedException e) {
      return null;
    }

    return clone;
  }

  @Override
  public boolean isBasedOnServer(WebServerConfig server) {
    // A null or blank id never matches, even when the other server's id is blank too.
    return !StringUtil.isEmptyOrSpaces(myServer.getId()) && myServer.getId().equals(server.getId());
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String validateSlow(long validationTimeout) throws TimeoutException {
    // The plain validate methods check the whole server, while the Internal variants below check
    // only its FileTransferConfig.
    return myServer.validateSlow(validationTimeout);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String validateInternalSlow(long validationTimeout, boolean validateMappedDirectory) throws TimeoutException {
    return myServer.getFileTransferConfig().validateSlow(validationTimeout, validateMappedDirectory);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String validateFastInternal() {
    return myServer.getFileTransferConfig().validateFast();
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String validateFastInternal(boolean validateRootFolder) {
    return myServer.getFileTransferConfig().validateFast(validateRootFolder);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String validateFast() {
    return myServer.validateFast();
  }

  @Override
  @Nullable
  public String getId() {
    return myServer.getId();
  }

  @Override
  public String getPresentablePath(FileName file) {
    return myServer.getPresentablePath(file);
  }

  @Override
  public String getPresentablePath(WebServerConfig.RemotePath file) {
    return myServer.getPresentablePath(file);
  }

  @Override
  public String getFullPath(String parentNodeFullPath) {
    return myServer.getFullPath(parentNodeFullPath);
  }

  @Override
  @Nullable
  public String validateUrl() {
    return myServer.validateUrl();
  }

  @Override
  public @NlsSafe String getUrl() {
    return myServer.getUrl();
  }

  @Override
  public WebServerConfig.RemotePath getRootPath() {
    return myServer.getRootPath();
  }

  @Override
  public boolean isAnonymous() {
    return myServer.getFileTransferConfig().isAnonymous();
  }

  @Override
  @Nullable
  public String getMountedFolder() {
    return myServer.getFileTransferConfig().getMountedFolder();
  }

  @NotNull
  @Override
  public WebServerConfig computeWebServerConfig() {
    // Returns the live wrapped instance, so changes made through it affect this deployable.
    return myServer;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact class must match, so a subclass instance never equals a base-class instance with
    // the same server.
    if (o == null || getClass() != o.getClass()) return false;

    ServerBaseDeployable that = (ServerBaseDeployable)o;

    if (!myServer.equals(that.myServer)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myServer.hashCode();
  }

  @NonNls
  @Override
  public String toString() {
    return "ServerBaseDeployable{" +
           "myServer=" + myServer +
           '}';
  }
}
