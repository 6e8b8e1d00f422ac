/*
 * Tests a deployment server and formats its errors, sizes, URLs and merge captions for the web
 * deployment UI. testConnection runs a modal progress task that validates the server on its own
 * thread, then opens the connection and checks the URL on a pooled thread while the progress
 * thread polls for completion or cancellation. Errors come back through a shared Ref and are
 * rethrown to the caller after the dialog closes. getMessage, isFatal and the private isAuthFail
 * each walk the FileSystemException cause chain to find the exception that matters.
 * RefreshingLocalFileProvider builds a local file system whose resolved files are refreshed on
 * every lookup unless caching is turned off by a system property.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.diff.merge.MergeResult;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.AuthFailSshTransportException;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.SshConnectionUtil;
import com.intellij.ssh.SshTransportException;
import com.intellij.ssh.interaction.ConnectionOwnerFactory;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Function;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.io.HttpRequests;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.Connectable;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.swing.JComponent;

import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.local.DefaultLocalFileProvider;
import org.apache.commons.vfs2.provider.local.LocalFileName;
import org.apache.commons.vfs2.provider.local.LocalFileSystem;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishUtils {
  private static final Logger LOG = Logger.getInstance(PublishUtils.class);

  /**
   * Read once at class load from the JVM system property; when true, RefreshingLocalFileProvider
   * skips its per-lookup refresh.
   */
  public static final boolean DISABLE_FILESYSTEM_CACHE = Boolean.getBoolean("com.jetbrains.plugins.webDeployment.noCache");

  /**
   * Milliseconds the progress thread waits on the worker semaphore before checking for
   * cancellation again.
   */
  private static final long TEST_CONNECTION_POLL_TIMEOUT = 100;

  /**
   * Returns the server's current remote directory, or null when the access type is not protocol
   * based and no connection is opened. Throws ProcessCanceledException if the user cancels the
   * progress dialog, or the first FileSystemException recorded by validation, connection or URL
   * check. The caller must have passed fast validation already, because the task asserts it.
   */
  @Nullable
  @NlsSafe
  public static String testConnection(final Deployable server,
                                      final JComponent parentComponent,
                                      @NlsContexts.ProgressTitle final String title,
                                      boolean checkUrl) throws FileSystemException {

    // The Refs carry results out of the lambdas, since the lambdas can only capture effectively
    // final locals.
    final Ref<FileSystemException> error = new Ref<>();
    final Ref<@NlsSafe String> homePath = new Ref<>();

    final Runnable runnable = () -> {
      final ProgressIndicator pi = ProgressManager.getInstance().getProgressIndicator();
      LOG.assertTrue(server.validateFastInternal(false) == null);
      try {
        pi.setText(WDBundle.message("validating.server"));

        // A non-null result is a user-facing validation message; it is wrapped and the task ends
        // without connecting.
        @NlsSafe String e = server.validateInternalSlow(-1, false);
        if (e != null) {
          error.set(new CustomFileSystemException(e));
          return;
        }
      }
      catch (TimeoutException e) {
        // A timeout during slow validation is only logged, and the connection test still goes on.
        LOG.error(e);
      }
      // Taken down once here and released by the worker in its finally block, so the polling loop
      // below ends whether the worker succeeds or fails.
      final Semaphore done = new Semaphore();
      done.down();

      // Listeners registered through the connection can be told to drop it when the user cancels.
      final EventDispatcher<ForceDisconnectListener> forceDisconnectDispatcher = EventDispatcher.create(ForceDisconnectListener.class);

      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try {
          if (server.getAccessType().isProtocolBased()) {
            pi.setText(WDBundle.message("connecting.by.0", server.getAccessType().getTitle()));
            final RemoteConnection connection = RemoteConnectionManager.getInstance().openConnection(
              ConnectionOwnerFactory.createConnectionOwner(parentComponent), title, (Connectable)server, FileTransferConfig.Origin.Unchanged, forceDisconnectDispatcher, pi
            );
            // The connection is released in finally so it is returned to the manager even when
            // resolving the root fails.
            try {
              connection.executeServerOperation(
                (ThrowableRunnable)() -> homePath.set(FileTransferUtil.getCurrentDir(connection.resolveRoot())), pi);
            }
            finally {
              connection.release();
            }
          }
          // The URL check runs after the protocol check, so a connection error is recorded and the
          // URL is not checked.
          if (checkUrl) {
            doCheckUrl(server, pi);
          }
        }
        catch (FileSystemException e) {
          error.set(e);
        }
        finally {
          done.up();
        }
      });

      // Each 100 ms wait that times out checks cancellation; on cancel, the open connection is
      // force-disconnected and the loop stops without waiting for the worker to finish.
      while (!done.waitFor(TEST_CONNECTION_POLL_TIMEOUT)) {
        if (pi.isCanceled()) {
          forceDisconnectDispatcher.getMulticaster().forceDisconnect();
          break;
        }
      }
    };

    final boolean complete =
      ProgressManager.getInstance().runProcessWithProgressSynchronously(runnable, title, true, null, parentComponent);
    // Cancellation is reported ahead of any recorded error.
    if (!complete) throw new ProcessCanceledException();
    if (!error.isNull()) throw error.get();
    return homePath.get();
  }

  /**
   * Labels the progress as HTTPS or HTTP from the URL prefix and only tries to connect to the
   * server root URL; any IOException becomes a "page not found" FileSystemException.
   */
  private static void doCheckUrl(final Deployable server, ProgressIndicator pi) throws FileSystemException {
    pi.setText(WDBundle.message("connecting.by.0", server.getUrl().startsWith("https:") ? "HTTPS" : "HTTP"));
    try {
      HttpRequests.request(DeploymentPathUtils.joinWebPath(server.getUrl(), "")).productNameAsUserAgent().tryConnect();
    }
    catch (IOException e) {
      throw new CustomFileSystemException(WDBundle.message("page.not.found"), e);
    }
  }

  @NotNull
  public static @NlsContexts.NotificationContent String getMessage(final Throwable ex, boolean stripFileSystemException) {
    Throwable t = ex;
    while (t.getCause() instanceof FileSystemException && t.getCause() != t) {
      t = t.getCause();
    }
    if (t.getCause() instanceof FTPConnectionClosedException) {
      t = t.getCause();
    }
    if (t instanceof FileSystemException && "vfs.provider/set-permissions.error".equals(((FileSystemException)t).getCode()) && t.getCause() != null) {
      t = t.getCause();
    }
    return SshConnectionUtil.getMessage(t, stripFileSystemException);
  }

  /**
   * True when any FileSystemException in the unbroken chain of such exceptions has an error code
   * containing "connect.error". The walk stops at the first cause that is not a
   * FileSystemException, including null, or at an exception that is its own cause.
   */
  public static boolean isFatal(Throwable ex) {
    while (ex instanceof FileSystemException) {
      final @NonNls String code = ((FileSystemException) ex).getCode();
      if (code != null && code.contains("connect.error")) {
        return true;
      }
      if (ex.getCause() != ex) {
        ex = ex.getCause();
      }
      else {
        break;
      }
    }
    return false;
  }


  /**
   * Checks only the direct cause, not deeper ones.
   */
  public static boolean isProcessCanceledException(final FileSystemException _e) {
    Throwable e = _e;
    return e.getCause() instanceof ProcessCanceledException;
  }


  /**
   * Used so that files resolved from the local file system show the current disk state instead of
   * cached data.
   */
  public static class RefreshingLocalFileProvider extends DefaultLocalFileProvider {
    @Override
    protected FileSystem doCreateFileSystem(@NotNull final FileName name, final FileSystemOptions fileSystemOptions) {
      final LocalFileName rootName = (LocalFileName)name;
      return new LocalFileSystem(rootName, rootName.getRootFile(), fileSystemOptions) {
        @Override
        @NonNls
        public synchronized FileObject resolveFile(@NotNull final FileName name) throws FileSystemException {
          // Refreshing after each resolve re-reads the file's state even when VFS returns a cached
          // object.
          final FileObject file = super.resolveFile(name);
          if (!DISABLE_FILESYSTEM_CACHE) {
            if (file != null) {
              file.refresh();
            }
          }
          return file;
        }
      };
    }
  }

  /**
   * Same unwrapping as getMessage, then treats three cases as a rejected login: an SSH
   * auth-failure cause, an SSH transport cause with the message "Auth fail", or an FTP login error
   * code.
   */
  private static boolean isAuthFail(Throwable ex) {
    Throwable t = ex;
    while (t.getCause() instanceof FileSystemException && t.getCause() != t) {
      t = t.getCause();
    }
    if (t.getCause() instanceof AuthFailSshTransportException) return true;
    if (t.getCause() instanceof SshTransportException && "Auth fail".equals(t.getCause().getMessage())) return true;
    if (t instanceof FileSystemException && "vfs.provider.ftp/login.error".equals(((FileSystemException)t).getCode())) return true;
    return false;
  }

  /**
   * Does not open a dialog itself; it only marks the deployable for re-authentication through
   * AuthHelper. Anonymous and non-protocol servers are never marked.
   */
  public static void showLoginDialogAfterAuthFail(@NotNull final Throwable throwable, @NotNull final Deployable deployable) {
    if (deployable.getAccessType().isProtocolBased() && !deployable.isAnonymous() && isAuthFail(throwable)) {
      AuthHelper.setDeployableToReAuth(deployable);
    }
  }


  @Deprecated
  public static FileObject findFile(@NotNull FileSystem fs, @NotNull final WebServerConfig.RemotePath remotePath, @NotNull Connectable connectable) throws FileSystemException {
    // Protocol-based servers resolve the path as given. On Windows the drive prefix is stripped
    // from local paths and checked against the file system root before resolving.
    String relPath = remotePath.path;
    if (connectable.getAccessType().isProtocolBased()) {
      return fs.resolveFile(relPath);
    } else {
      if (SystemInfo.isWindows) {
        String drive = remotePath.path.substring(0, 2);
        relPath = relPath.substring(3);
        String customDriveRoot = fs.getRootURI();
        LOG.assertTrue(drive.equals(customDriveRoot.substring(8, 10)));
      }
      return fs.resolveFile(relPath);
    }
  }

  public static FileObject findFile(@NotNull RemoteConnection connection,
                                    @NotNull final WebServerConfig.RemotePath remotePath, @NotNull Connectable connectable) throws FileSystemException {
    // For a local server on Windows, the full path is resolved through the shared VFS manager
    // first, and that file's name path is what gets resolved on the connection.
    String relPath = remotePath.path;
    if (connectable.getAccessType().isProtocolBased()) {
      return connection.resolveFile(relPath);
    } else {
      if (SystemInfo.isWindows) {
        FileObject localFile = RemoteConnectionManager.getInstance()
          .getManager().resolveFile(remotePath.path);
        String nativeFsRootPath = localFile.getName().getPath();
        relPath = nativeFsRootPath;
      }
      return connection.resolveFile(relPath);
    }
  }

  @NotNull
  public static Function<MergeResult, @Nls(capitalization = Nls.Capitalization.Title) String> getMergeResolveCaptions() {
    return new Function<>() {
      @Override
      public @Nls(capitalization = Nls.Capitalization.Title) String fun(MergeResult result) {
        return switch (result) {
          case CANCEL -> null;
          case LEFT -> WDBundle.message("merge.on.upload.left.button");
          case RIGHT -> WDBundle.message("merge.on.upload.right.button");
          case RESOLVED -> WDBundle.message("merge.on.upload.ok.button");
          default -> throw new IllegalStateException(result.name());
        };
      }
    };
  }

  /**
   * Every access type except LOCAL means files must be copied.
   */
  public static boolean needsTransfer(@NotNull AccessType accessType) {
    return accessType != AccessType.LOCAL;
  }

  /**
   * Uses decimal steps of 1000, not 1024: 1500 gives kbKey with 1.5, and 2500000 gives mbKey with
   * 2.5.
   */
  public static @NlsContexts.Label String formatSize(final float size, String bKey, String kbKey, String mbKey) {
    if (size < 1000) {
      return WDBundle.message(bKey, size);
    }
    else if (size < 1000 * 1000) {
      return WDBundle.message(kbKey, size/1000);
    }
    else {
      return WDBundle.message(mbKey, size/1000/1000);
    }
  }

  @Nullable
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public static String validateUrl(@NonNls String url) {
    if (StringUtil.isEmptyOrSpaces(url) || "http://".equalsIgnoreCase(url)) {
      return WDBundle.message("url.is.empty");
    }

    url = StringUtil.toLowerCase(url);

    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      return WDBundle.message("url.is.invalid");
    }
    return null;
  }
}
