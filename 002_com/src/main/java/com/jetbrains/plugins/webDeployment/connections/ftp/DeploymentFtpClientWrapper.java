/*
 * Builds the FTP or FTPS client for the deployment's file systems. The root's scheme chooses
 * between a plain FTP client from the base class and an FTPS connection from the library's
 * factory. apply then sets the listing, keep-alive, TLS protocol, forced-disconnect and
 * home-folder options read from the file system options. A client that fails during apply is
 * disconnected before the error propagates.
 */
package com.jetbrains.plugins.webDeployment.connections.ftp;

import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.util.EventDispatcher;
import com.jetbrains.plugins.webDeployment.config.sockets.DeploymentSocketUtils;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.UserAuthenticationData;
import org.apache.commons.vfs2.provider.GenericFileName;
import org.apache.commons.vfs2.provider.ftp.FTPClientWrapper;
import org.apache.commons.vfs2.provider.ftps.FtpsClientFactory;
import org.apache.commons.vfs2.util.UserAuthenticatorUtils;

import java.io.IOException;
import java.time.Duration;

/**
 * An FTP or FTPS client of the deployment's providers: the provider's client, with the deployment's own options set
 * on it once it has logged in.
 */
final class DeploymentFtpClientWrapper extends FTPClientWrapper {
  // the base class connects in its constructor, before a field of this class could be set: the kind of client is
  // read from the root's scheme
  DeploymentFtpClientWrapper(GenericFileName root, FileSystemOptions options) throws FileSystemException {
    super(root, options);
  }

  @Override
  protected FTPClient createClient(GenericFileName rootName, UserAuthenticationData authData) throws FileSystemException {
    FileSystemOptions options = getFileSystemOptions();
    boolean secure = "ftps".equals(rootName.getScheme());
    FTPClient client;
    if (secure) {
      // Credentials from the authenticator take precedence; the user name and password in the root
      // URI are only the fallback.
      char[] user = UserAuthenticatorUtils.getData(authData, UserAuthenticationData.USERNAME,
                                                   UserAuthenticatorUtils.toChar(rootName.getUserName()));
      char[] password = UserAuthenticatorUtils.getData(authData, UserAuthenticationData.PASSWORD,
                                                       UserAuthenticatorUtils.toChar(rootName.getPassword()));
      client = FtpsClientFactory.createConnection(rootName.getHostName(), rootName.getPort(), user, password, rootName.getPath(), options);
    }
    else {
      client = super.createClient(rootName, authData);
    }
    try {
      apply(client, options, secure ? FtpsFileSystemConfigBuilder.getInstance() : FtpFileSystemConfigBuilder.getInstance());
    }
    catch (FileSystemException | RuntimeException e) {
      // Disconnecting first keeps a logged-in connection from staying open when an option cannot
      // be applied. An IOException from the disconnect is dropped so that the original error is
      // the one rethrown.
      try {
        client.disconnect();
      }
      catch (IOException ignored) {
      }
      throw e;
    }
    return client;
  }

  private static void apply(FTPClient client, FileSystemOptions options, FtpFileSystemConfigBuilder builder) throws FileSystemException {
    // The command listener and keep-alive timeout are always read through the FTP builder's
    // instance, even for FTPS. Hidden files and the home folder come from the builder passed in.
    ProtocolCommandListener listener = FtpFileSystemConfigBuilder.getInstance().getProtocolCommandListener(options);
    if (listener != null) client.addProtocolCommandListener(listener);
    client.setListHiddenFiles(builder.isShowHiddenFiles(options));
    int keepAlive = FtpFileSystemConfigBuilder.getInstance().getKeepAliveTimeout(options);
    // A timeout of 0, the default when unset, leaves keep-alive off; 30000 becomes a 30-second
    // Duration.
    if (keepAlive > 0) client.setControlKeepAliveTimeout(Duration.ofMillis(keepAlive));
    if (client instanceof FTPSClient ftps) {
      String[] protocols = FtpsFileSystemConfigBuilder.getInstance().getEnabledProtocols(options);
      if (protocols != null) ftps.setEnabledProtocols(protocols);
    }
    EventDispatcher<ForceDisconnectListener> disconnectTrigger = DeploymentSocketUtils.getFtpDisconnectTrigger(options);
    if (disconnectTrigger != null) {
      // Once registered, the listener disconnects this client whenever the trigger fires; a
      // failing disconnect is ignored.
      disconnectTrigger.addListener(() -> {
        try {
          client.disconnect();
        }
        catch (IOException ignored) {
        }
      });
    }
    // A null or empty override leaves the client in the folder it logged in to.
    String home = builder.getHomeFolderOverride(options);
    if (home != null && !home.isEmpty()) {
      try {
        // changeWorkingDirectory reports a refused folder by returning false and an I/O failure by
        // throwing, so both paths become the same FileSystemException with the folder as its
        // argument.
        if (!client.changeWorkingDirectory(home)) {
          throw new FileSystemException("vfs.provider.ftp/change-work-directory.error", home);
        }
      }
      catch (IOException e) {
        throw new FileSystemException("vfs.provider.ftp/change-work-directory.error", home, e);
      }
    }
  }
}
