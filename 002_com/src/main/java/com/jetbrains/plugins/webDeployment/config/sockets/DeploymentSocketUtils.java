package com.jetbrains.plugins.webDeployment.config.sockets;

import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.util.EventDispatcher;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import org.apache.commons.vfs2.FileSystemConfigBuilder;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.ftp.FtpFileSystem;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ties a connection to the trigger that forces it to disconnect: the trigger is kept in the connection's options
 * (so that connections with and without one are told apart), and the deployment's FTP clients disconnect when it
 * fires. The SFTP provider is the library's, which takes no such trigger: there it is only kept.
 */
public final class DeploymentSocketUtils {
  private static final String DISCONNECT_TRIGGER = "webDeployment.disconnectTrigger";

  private DeploymentSocketUtils() {
  }

  private static final class Builder extends FileSystemConfigBuilder {
    private final Class<? extends org.apache.commons.vfs2.FileSystem> myConfigClass;

    Builder(Class<? extends org.apache.commons.vfs2.FileSystem> configClass) {
      myConfigClass = configClass;
    }

    @Override
    protected Class<? extends org.apache.commons.vfs2.FileSystem> getConfigClass() {
      return myConfigClass;
    }

    void set(FileSystemOptions options, Object value) {
      setParam(options, DISCONNECT_TRIGGER, value);
    }

    EventDispatcher<ForceDisconnectListener> get(FileSystemOptions options) {
      return getParam(options, DISCONNECT_TRIGGER);
    }
  }

  private static final Builder FTP = new Builder(FtpFileSystem.class);
  private static final Builder SFTP = new Builder(SftpFileSystem.class);

  public static void patchFtpSocketsIfNeeded(@NotNull FileSystemOptions options,
                                             @NotNull FileTransferConfig config,
                                             @Nullable EventDispatcher<ForceDisconnectListener> disconnectTrigger)
    throws FileSystemException {
    if (disconnectTrigger != null) FTP.set(options, disconnectTrigger);
  }

  public static void patchFtpsSocketsIfNeeded(@NotNull FileSystemOptions options,
                                              @NotNull FileTransferConfig config,
                                              @Nullable EventDispatcher<ForceDisconnectListener> disconnectTrigger)
    throws FileSystemException {
    if (disconnectTrigger != null) FTP.set(options, disconnectTrigger);
  }

  public static void patchSftpSockets(@NotNull FileSystemOptions options,
                                      @NotNull FileTransferConfig config,
                                      @Nullable EventDispatcher<ForceDisconnectListener> disconnectTrigger)
    throws FileSystemException {
    if (disconnectTrigger != null) SFTP.set(options, disconnectTrigger);
  }

  /** The trigger that forces an FTP or FTPS connection made with these options to disconnect, if any. */
  public static @Nullable EventDispatcher<ForceDisconnectListener> getFtpDisconnectTrigger(@NotNull FileSystemOptions options) {
    return FTP.get(options);
  }

  /** Whether a value this class puts in the options compares by value. */
  public static boolean hasProperEqualsAndHash(@NotNull Object value) {
    return false;
  }
}
