/*
 * Static helpers that link remote SDK credentials with SSH connections, SFTP channels and
 * deployment server settings, keeping no mutable state of their own. Credential fields are copied
 * between remote credentials, deployment servers and SDK credentials, with the password or
 * passphrase chosen by auth type. Connection tests run either under a progress task on the event
 * thread or on a pooled thread with a bounded wait. The helpers-directory check reports through
 * Ref holders, which the modal wrapper turns into thrown exceptions. Other helpers build remote
 * shell commands, open remote browse dialogs and resolve SSH config ids stored in SDK additional
 * data.
 */
package com.jetbrains.plugins.remotesdk;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.intellij.credentialStore.Credentials;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCancelledException;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteFile;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.ext.CredentialsCase;
import com.intellij.remote.ui.RemoteSdkUpdatedCallback;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.RemoteFileObject;
import com.intellij.ssh.SshTransportException;
import com.intellij.ssh.channels.SftpChannel;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.ssh.interaction.ConnectionOwnerFactory;
import com.intellij.ssh.process.CapturingSshProcessHandler;
import com.intellij.ssh.process.CommandLineUtil;
import com.intellij.ssh.process.SshExecProcess;
import com.intellij.ssh.process.SshProcess;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.EdtInvocationManager;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.RemoteCredentialsVerifiableHolder;
import com.jetbrains.plugins.webDeployment.config.WebDeploymentCredentialHelper;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JTextField;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteSdkUtil {

  /**
   * Receives warnings from both connection-test paths; failures there are logged and reported as
   * false rather than rethrown.
   */
  private static final Logger LOG = Logger.getInstance(RemoteSdkUtil.class);
  /**
   * Set to "1" in the environment of every command built by createRemoteProcess, before the
   * command string is built.
   */
  @NonNls private static final String JETBRAINS_REMOTE_RUN = "JETBRAINS_REMOTE_RUN";
  public static final long TEST_CONNECTION_POLL_TIMEOUT = 100L;
  /**
   * Retry limit for creating the helpers directory: the loop gives up after the base name and five
   * numbered variants have all failed.
   */
  private static final int MAX_CREATE_DIR_ATTEMPTS = 5;

  /**
   * In seconds at every use here: it limits both the SSH connect call and, in the pooled-thread
   * path, the wait for that call's future.
   */
  public static final long TEST_CONNECTION_TIMEOUT = 10L;

  @SuppressWarnings("HardCodedStringLiteral")
  @NlsSafe
  public static final String DEFAULT_PYCHARM_HELPERS_PATH_ON_DOCKER = "/opt/.pycharm_helpers";

  /**
   * Private so the class, which has only static members, cannot be instantiated.
   */
  private RemoteSdkUtil() {
  }

  /**
   * Copies only the connection target and key settings; user name, password and passphrase are not
   * transferred to the holder.
   */
  public static void copyData(@NotNull RemoteCredentials from, @NotNull RemoteCredentialsVerifiableHolder to) {
    to.setHost(from.getHost());
    to.setLiteralPort(from.getLiteralPort());
    to.setAuthType(from.getAuthType());
    to.setPrivateKeyFile(from.getPrivateKeyFile());
  }

  /**
   * Rewrites the server's transfer settings as authenticated SFTP, then stores the user name and
   * secret through the credential helper, kept only in memory when the source credentials do not
   * ask for storing.
   */
  public static void createFromRemoteCredentials(@NotNull final WebServerConfig server, @NotNull final RemoteCredentials data) {
    final FileTransferConfig config = server.getFileTransferConfig();
    config.setAccessType(AccessType.SFTP);
    config.setHost(data.getHost());
    config.setLiteralPort(data.getLiteralPort());
    config.setAnonymous(false);
    config.setAuthType(data.getAuthType());
    config.setPrivateKeyFile(data.getPrivateKeyFile());

    WebDeploymentCredentialHelper.saveCredentials(server, data.getUserName(), getDataPassword(data), isMemoryOnly(data));
  }

  @Nullable
  private static String getDataPassword(@NotNull RemoteCredentials data) {
    // PASSWORD yields the password and KEY_PAIR the key passphrase; any other auth type falls
    // through to null, so no secret is saved.
    switch (data.getAuthType()) {
      case PASSWORD:
        return data.getPassword();
      case KEY_PAIR:
        return data.getPassphrase();
    }
    return null;
  }

  private static boolean isMemoryOnly(@NotNull RemoteCredentials data) {
    // The store flags are inverted: a password with isStorePassword false is memory-only. Auth
    // types other than PASSWORD and KEY_PAIR are always treated as memory-only.
    switch (data.getAuthType()) {
      case PASSWORD:
        return !data.isStorePassword();
      case KEY_PAIR:
        return !data.isStorePassphrase();
    }
    return true;
  }

  /**
   * Fills SDK credentials from a deployable. When the deployable has no stored credentials, the
   * user name and secret both become null.
   */
  public static void initRemoteSdkData(@NotNull RemoteSdkCredentials data, @NotNull Deployable deployable) {
    data.setHost(deployable.getHost());
    data.setLiteralPort(deployable.getLiteralPort());
    Credentials credentials = deployable.getCredentials();
    data.setUserName(credentials == null ? null : credentials.getUserName());
    // One stored secret serves both auth modes; the branches below decide whether it lands in the
    // passphrase or the password field, and other auth types set neither.
    final String passwordOrPassphrase = credentials == null ? null : credentials.getPasswordAsString();
    if (deployable.getAuthType() == AuthType.KEY_PAIR) {
      data.setPassphrase(passwordOrPassphrase);
    }
    else if (deployable.getAuthType() == AuthType.PASSWORD) {
      data.setPassword(passwordOrPassphrase);
    }
    data.setPrivateKeyFile(deployable.getPrivateKeyFile());
    // The auth type is copied last, after the secret fields have been filled.
    data.setAuthType(deployable.getAuthType());
  }

  @NotNull
  public static List<WebServerConfig> getSftpServerList() {
    // Delegates with a null project, which is handed unchanged to the server config manager.
    return getSftpServerList(null);
  }

  @NotNull
  public static List<WebServerConfig> getSftpServerList(@Nullable Project project) {
    final List<WebServerConfig> servers = GroupedServersConfigManager.getInstance(project).getFlattenedServers();
    // Null entries are skipped before the access type is read, so the filter never dereferences
    // null; only SFTP servers pass.
    final Predicate<WebServerConfig> filter = input -> (input != null) && (input.getFileTransferConfig().getAccessType() == AccessType.SFTP);
    // Copies the filtered view into a new ArrayList, so the returned list is independent of the
    // manager's list.
    return Lists.newArrayList(Iterables.filter(servers, filter));
  }

  public static @NotNull List<SshConfig> getSshConfigList(@Nullable Project project) {
    return SshConfigManager.getInstance(project).getConfigs();
  }

  public static boolean testConnectionAndCreateHelpersPath(@Nullable final Project project, @NotNull RemoteSdkCredentials data, @NlsContexts.DialogTitle String title)
    throws RemoteCancelledException, FileSystemException {
    return testConnectionAndCreateHelpersPath(project, data, title, null);
  }

  public static boolean testConnection(@Nullable Project project, @NotNull final RemoteCredentials data) {
    // On the event thread the test runs as a cancellable progress task; elsewhere it runs on a
    // pooled thread and waits for at most TEST_CONNECTION_TIMEOUT seconds.
    return EdtInvocationManager.getInstance().isEventDispatchThread() ? testConnectionFromEDT(project, data) : testConnectionFromNonEDT(project, data);
  }

  private static boolean testConnectionFromEDT(@Nullable final Project project, @NotNull final RemoteCredentials data) {
    @NlsContexts.DialogTitle
    final String title = RemoteSdkBundle.message("connecting.to", String.format("%s@%s:%s", data.getUserName(), data.getHost(), data.getPort()));
    return ProgressManager.getInstance().run(new Task.WithResult<@NotNull Boolean, RuntimeException>(project, title, true) {
      @Override
      protected @NotNull Boolean compute(@NotNull ProgressIndicator indicator) throws RuntimeException {
        try {
          @NotNull Boolean result = doTestConnection(project, data, TEST_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
          return result;
        }
        catch (RuntimeException e) {
          LOG.warn(e);
          return false;
        }
      }
    });
  }

  private static boolean testConnectionFromNonEDT(@Nullable Project project, @NotNull final RemoteCredentials data) {
    // The pooled task is given the same 10 second connect limit that bounds the wait below, so a
    // connect that takes nearly the full limit can lose the race and yield false.
    final Future<Boolean> result = ApplicationManager.getApplication().executeOnPooledThread(() -> doTestConnection(project, data, TEST_CONNECTION_TIMEOUT, TimeUnit.SECONDS));
    try {
      return result.get(TEST_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      LOG.warn(e);
    }
    catch (ExecutionException e) {
      LOG.warn(e);
    }
    catch (TimeoutException e) {
      LOG.warn(e);
    }
    // Reached after interruption, a failure inside the task or a timeout; each is only logged, and
    // the caller just sees false.
    return false;
  }


  /**
   * True only when the builder connects within the given time; an SSH transport failure gives
   * false, while other exceptions reach the caller.
   */
  public static boolean doTestConnection(@Nullable Project project, @NotNull RemoteCredentials data, long timeout, @NotNull TimeUnit timeUnit) {
    try {
      return RemoteCredentialsUtil.connectionBuilder(data, project).connect(timeout, timeUnit).isConnected();
    }
    catch (SshTransportException e) {
      return false;
    }
  }

  /**
   * Runs the interpreter and helpers check as a modal, cancellable task and turns any recorded
   * error into a thrown exception. The result Ref starts as false and becomes true only when the
   * check succeeds.
   */
  public static boolean testConnectionAndCreateHelpersPath(@Nullable final Project project, @NotNull final RemoteSdkCredentials data,
                                                           @NlsContexts.DialogTitle String title,
                                                           @Nullable final RemoteSdkUpdatedCallback updatedCallback)
    throws FileSystemException, RemoteCancelledException {
    final Ref<Exception> error = new Ref<>();
    final Ref<Boolean> result = new Ref<>();
    result.set(false);
    Task.Modal task = new Task.Modal(project, title, true) {
      @Override
      public void run(@NotNull final ProgressIndicator pi) {
        // The semaphore starts lowered so the wait below blocks until the pooled worker raises it
        // in its finally block, whether the worker succeeds or fails.
        final Semaphore done = new Semaphore();
        done.down();

        final EventDispatcher<ForceDisconnectListener> forceDisconnectDispatcher = EventDispatcher.create(ForceDisconnectListener.class);

        ApplicationManager.getApplication().executeOnPooledThread(
          () -> {
            try {
              pi.setText(RemoteSdkBundle.message("connecting.to", data.getHost()));

              checkInterpreterAndCreateHelpersDir(project, data, error, result, updatedCallback);
            }
            finally {
              done.up();
            }
          }
        );
        try {
          // Waits for the worker while checking the indicator, so a cancel in the dialog ends the
          // wait without waiting for the remote work to finish.
          ProgressIndicatorUtils.awaitWithCheckCanceled(done, pi);
        }
        finally {
          // Fires forceDisconnect on the dispatcher on every exit from the wait, including
          // cancellation.
          forceDisconnectDispatcher.getMulticaster().forceDisconnect();
        }
      }

      @Override
      public void onCancel() {
        // Recording the cancellation in the error Ref makes the code after the task rethrow it as
        // RemoteCancelledException.
        error.set(new RemoteCancelledException(RemoteSdkBundle.message("dialog.message.connection.was.canceled")));
      }

      @Override
      public void onThrowable(@NotNull Throwable err) {
        // Non-Exception throwables such as Errors are wrapped so they fit the Exception-typed Ref.
        Exception ex = ObjectUtils.tryCast(err, Exception.class);
        if (ex == null) ex = new Exception(err);
        error.set(ex);
      }
    };
    // Without a current indicator the task is started through ProgressManager on the event thread,
    // waiting for it to finish. Otherwise its run method is called directly under the existing
    // indicator, so the cancel and error hooks above are not driven by ProgressManager in that
    // branch.
    if (!ProgressManager.getInstance().hasProgressIndicator()) {
      UIUtil.invokeAndWaitIfNeeded((Runnable)() -> ProgressManager.getInstance().run(task));
    }
    else {
      task.run(ProgressManager.getInstance().getProgressIndicator());
    }
    // Cancellation and FileSystemException keep their type; anything else, such as the
    // CustomFileSystemException recorded by the worker, is rethrown wrapped in a
    // FileSystemException carrying the original as its cause.
    if (!error.isNull()) {
      Exception exception = error.get();
      if (exception instanceof RemoteCancelledException) {
        throw (RemoteCancelledException)exception;
      }
      if (exception instanceof FileSystemException) {
        throw (FileSystemException)exception;
      }
      else {
        throw new FileSystemException("Exception:", exception);
      }
    }
    return result.get();
  }

  /**
   * Opens an SFTP channel for the credentials and runs the channel-based check, which closes the
   * channel. Any failure, including a failure to connect, is stored in error as a
   * CustomFileSystemException and reported as false.
   */
  public static boolean checkInterpreterAndCreateHelpersDir(@Nullable Project project,
                                                            final @NotNull RemoteSdkCredentials sdkCredentials,
                                                            final @NotNull Ref<? super Exception> error,
                                                            final @NotNull Ref<? super Boolean> result,
                                                            @Nullable RemoteSdkUpdatedCallback updateCallback) {
    try {
      SftpChannel channel = RemoteCredentialsUtil.connectionBuilder(sdkCredentials, project)
        .withConnectionTimeout(0L)
        .openSftpChannel(60);
      return checkInterpreterAndCreateHelpersDir(sdkCredentials, error, result, updateCallback, channel);
    }
    catch (Exception e) {
      error.set(new CustomFileSystemException(e.getMessage(), e));
      return false;
    }
  }


  /**
   * Connection is left open, the caller should close it
   */
  @Deprecated
  public static boolean checkInterpreterAndCreateHelpersDir(final @NotNull RemoteSdkCredentials sdkCredentials,
                                                            final @NotNull Ref<? super Exception> error,
                                                            final @NotNull Ref<? super Boolean> result,
                                                            @Nullable RemoteSdkUpdatedCallback updateCallback, SshRemoteSession session) {
    try {
      // Only the SFTP channel taken from the session is closed by the check below; the session
      // itself stays open for the caller.
      SftpChannel sftp = session.sftp();
      return checkInterpreterAndCreateHelpersDir(sdkCredentials, error, result, updateCallback, sftp);
    }
    catch (Exception e) {
      error.set(new CustomFileSystemException(e.getMessage(), e));
      return false;
    }
  }

  /**
   * Without a callback no remote check is made and the result is simply true. With a callback the
   * interpreter must exist as a non-directory, and the helpers path is either verified as an
   * existing directory or, when empty, picked and created. The channel is closed in every case.
   */
  public static boolean checkInterpreterAndCreateHelpersDir(final @NotNull RemoteSdkCredentials sdkCredentials,
                                                            final @NotNull Ref<? super Exception> error,
                                                            final @NotNull Ref<? super Boolean> result,
                                                            @Nullable RemoteSdkUpdatedCallback updateCallback, @NotNull SftpChannel sftpChannel)
    throws SshTransportException {


    try{

      final String interpreterPath = sdkCredentials.getInterpreterPath();
      final String pathForHelpers = sdkCredentials.getHelpersPath();

      if (updateCallback != null) {
        RemoteFileObject fileObject = sftpChannel.file(interpreterPath);
        // A directory at the interpreter path counts as missing, so the error below is reported.
        if (fileObject.exists() && !fileObject.isDir()) {
          if (StringUtil.isEmpty(pathForHelpers)) {
            // Find an unused directory name.

            String path = new RemoteFile(sftpChannel.getHome(), sdkCredentials.getDefaultHelpersName()).getPath();
            sdkCredentials.setHelpersPath(path);
            // The counter advances only in the catch, because it counts failed mkdir calls, not
            // loop passes.
            for (int i = 0; ; ) {
              ProgressManager.checkCanceled();
              fileObject = sftpChannel.file(path);
              // An existing directory is reused as it is; only a missing or non-directory path
              // leads to a mkdir attempt.
              if (fileObject.exists() && fileObject.isDir()) {
                sdkCredentials.setHelpersPath(path);
                break;
              }
              else {
                try {
                  fileObject.mkdir();
                  sdkCredentials.setHelpersPath(path);
                  break;
                }
                catch (Exception e) {
                  // The suffix is added to the stored base path, which changes only on success, so
                  // names do not pile up: base fails, then base_1, up to base_5; the sixth failure
                  // makes i equal 6, above the limit, and the mkdir exception is rethrown to the
                  // caller.
                  if (++i > MAX_CREATE_DIR_ATTEMPTS) throw e;
                  path = sdkCredentials.getHelpersPath() + "_" + i;
                }
              }
            }
            // The callback fires only when a helpers path was chosen here, never when an existing
            // configured path was verified.
            updateCallback.updated(sdkCredentials);
          }
          else {
            fileObject = sftpChannel.file(pathForHelpers);
            // A configured helpers path is never created here; it must already exist as a
            // directory.
            if (!fileObject.exists() || !fileObject.isDir()) {
              error.set(new CustomFileSystemException("Directory '" + pathForHelpers + "' doesn't exist on remote server"));
              return false;
            }
          }
        }
        else {
          error.set(new CustomFileSystemException("Interpreter '" + interpreterPath + "' doesn't exist on remote server"));
          return false;
        }
      }
      result.set(true);
      return true;
    }
    finally {
      sftpChannel.close();
    }
  }

  /**
   * Reports whether the path is writable by its owner and that owner is not root. Example: mode
   * 0644 and uid 1000 gives true, mode 0644 and uid 0 gives false, mode 0444 gives false. A failed
   * file query gives false, while a failure to open the connection at all gives true.
   */
  public static boolean ensureCanWriteFile(@NotNull ConnectionOwner connectionOwner, @NotNull RemoteSdkCredentials data, @NotNull String path) {
    try {
      SftpChannel sftp = RemoteCredentialsUtil.connectionBuilder(data).withConnectionTimeout(60L).openSftpChannel(60);
      try {
        final RemoteFileObject fileObject = sftp.file(path);
        // 0200 is the octal owner-write bit of the POSIX mode.
        return (fileObject.getPermissions() & 0200) != 0 && fileObject.getUId() != 0;
      }
      catch (Exception ignore) {
        return false;
      }
      finally {
        sftp.close();
      }
    }
    catch (Exception ignore) {
      return true;
    }
  }

  /**
   * Session is return inside it and is not closed
   */
  @Deprecated
  public static @NotNull JschProcess createRemoteProcess(@NotNull SshRemoteSession runProcessSession,
                                                             @NotNull GeneralCommandLine commandLine,
                                                             boolean allocatePty,
                                                             boolean askForSudo,
                                                             boolean changeDir) throws RemoteSdkException {
    JschProcess process;
    try{
      // The marker variable is added to the command line's environment before the command string
      // is built from it.
      commandLine.getEnvironment().put(JETBRAINS_REMOTE_RUN, "1");
      String command = commandLine.getCommandLineString();
      // Only for non-Windows executables is the command wrapped with the environment settings and,
      // when requested, prefixed with sudo. -S makes sudo read the password from stdin and -p ''
      // gives it an empty prompt.
      if (!RemoteFile.isWindowsPath(commandLine.getExePath())) {
        // Commands with Windows paths are left unchanged
        command = CommandLineUtil.addEnvCommand(commandLine, command);
        if (askForSudo) {
          command = "sudo -S -p '' " + command;
        }
      }
      // The cd step wraps the whole command, sudo included, for example "cd /srv/app && sudo -S -p
      // '' <command>". The working directory is first converted to the path style of the system
      // detected from the executable path.
      if (changeDir && commandLine.getWorkDirectory() != null) {
        String workingDir = commandLine.getWorkDirectory().getPath();
        workingDir = RemoteFile.detectSystemByPath(commandLine.getExePath()).createRemoteFile(workingDir).getPath();
        command = "cd " + workingDir + " && " + command;
      }

      process = runProcessSession.exec(command, 60, allocatePty);

      if (askForSudo) {
        // The root password is written to stdin only after exec, for the sudo -S prefix added
        // above.
        RemoteCredentialsUtil.sendRootPasswordToProcessStdin(process);
      }
    }
    catch (Exception e) {
      // Every failure while building or starting the process comes out as a RemoteSdkException
      // carrying the original as its cause.
      throw new RemoteSdkException(e.getMessage(), e);
    }
    return process;
  }

  @Deprecated
  public static SshRemoteSession createRemoteSession(@Nullable Project project, @NotNull RemoteCredentials data)
    throws RemoteSdkException {
    // The session's connection owner reports through dialog messages; the project may be null.
    return new SshRemoteSession(ConnectionOwnerFactory.createConnectionOwnerWithDialogMessages(project), data, null);
  }

  /**
   * Wraps the credentials in a deployable with a fixed display name, for use in validation and
   * remote browse dialogs.
   */
  public static CredentialsDeployable createDeployable(final RemoteCredentials data) {
    final CredentialsDeployable config = new CredentialsDeployable(data);
    config.setName(RemoteSdkBundle.message("config.name.remote.host"));
    return config;
  }

  /**
   * Chosen over the RemoteCredentials overload whenever the argument's static type is
   * RemoteSdkCredentials. This variant also runs the interpreter and helpers-directory check and
   * shows its result dialogs directly, so it expects the event thread.
   */
  public static boolean testConnection(@NotNull Component component, RemoteSdkCredentials data, final boolean reportOnSuccess) {
    final Deployable config = RemoteSdkUtil.createDeployable(data);
    @NlsContexts.DialogTitle String title = WDBundle.message("test.connection", config.getAccessType().getTitle());

    String error;

    // A fast local validation message, when present, is shown instead of trying the network at
    // all.
    final String validationInfo = config.validateFastInternal();
    if (validationInfo != null) {
      error = validationInfo;
    }
    else {
      try {
        if (testConnectionAndCreateHelpersPath(null, data, title)) {
          error = null;
        }
        else {
          error = RemoteSdkBundle.message("error.text.connection.failed");
        }
      }
      catch (FileSystemException e) {
        // Connection and file errors are turned into a capitalized, user-facing message for the
        // error dialog.
        error = StringUtil.capitalize(PublishUtils.getMessage(e, false));
      }
      catch (RemoteCancelledException e) {
        error = RemoteSdkBundle.message("error.text.connection.was.cancelled");
      }
    }

    if (error == null) {
      if (reportOnSuccess) {
        Messages.showInfoMessage(component, WDBundle.message("connection.to.successful", data.getHost()), title);
      }
      return true;
    }
    else {
      Messages.showErrorDialog(component, WDBundle.message("connection.to.failed", data.getHost(), error), title);
      return false;
    }
  }

  /**
   * A null argument returns false at once without any dialog. The dialogs are scheduled through
   * invokeLaterIfNeeded, so this variant can be called off the event thread.
   */
  public static boolean testConnection(@NotNull Component component, @Nullable RemoteCredentials data, final boolean reportOnSuccess) {
    if (data == null) {
      return false;
    }
    final Deployable config = RemoteSdkUtil.createDeployable(data);
    @NlsContexts.DialogTitle String title = WDBundle.message("test.connection", config.getAccessType().getTitle());

    String error;

    final String validationInfo = config.validateFastInternal();
    if (validationInfo != null) {
      error = validationInfo;
    }
    else if (testConnection(null, data)) {
      error = null;
    }
    else {
      // A failed connection gives an empty string, not null, so the error dialog is still shown,
      // just with an empty reason.
      error = "";
    }
    if (error == null) {
      if (reportOnSuccess) {
        UIUtil.invokeLaterIfNeeded(() -> Messages.showInfoMessage(component, WDBundle.message("connection.to.successful", data.getHost()), title));
      }
      return true;
    }
    else {
      UIUtil.invokeLaterIfNeeded(() ->Messages.showErrorDialog(component, WDBundle.message("connection.to.failed", data.getHost(), error), title));
      return false;
    }
  }

  public static ServerBrowserDialog showBrowseRemoteDialog(@NotNull @NlsContexts.DialogTitle String title,
                                                           @NotNull JTextField field,
                                                           boolean foldersOnly,
                                                           @NotNull Deployable deployable) {
    ServerBrowserDialog d;
    // The dialog starts at whatever path is currently typed into the text field.
    final WebServerConfig.RemotePath initialPath = new WebServerConfig.RemotePath(field.getText());

    // The field's data context supplies the project when there is one; otherwise the dialog is
    // parented to the field itself.
    final @Nullable Project project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(field));
    if (project != null) {
      d = new ServerBrowserDialog(project, deployable, title, foldersOnly, FileTransferConfig.Origin.Default, initialPath);
    }
    else {
      d = new ServerBrowserDialog(field, deployable, title, foldersOnly, FileTransferConfig.Origin.Default, initialPath);
    }
    d.show();
    return d;
  }

  public static @NotNull RemoteTransfer.HelpersTransferConfig newHelpersTransferConfigFromRemoteCredentials(@NotNull RemoteSdkCredentials myRemoteSdkCredentials) {
    // The returned config reads and writes through to the passed credentials on every call, so
    // later changes to the helpers path or to the version-checked flag are seen by both sides.
    return new RemoteTransfer.HelpersTransferConfig() {
      @Override
      public @NotNull String getHelpersPath() {
        return myRemoteSdkCredentials.getHelpersPath();
      }

      @Override
      public final void createFileTransferConfig(@NotNull CredentialsDeployable deployable) {
        deployable.resetCredentials(myRemoteSdkCredentials);
      }

      @Override
      public boolean isHelpersVersionChecked() {
        return myRemoteSdkCredentials.isHelpersVersionChecked();
      }

      @Override
      public void setHelpersVersionChecked(boolean checked) {
        myRemoteSdkCredentials.setHelpersVersionChecked(checked);
      }
    };
  }

  public static @NotNull ProcessOutput getProcessOutput(@Nullable Project project, @NotNull RemoteSdkCredentials data,
                                                @NonNls GeneralCommandLine command) throws RemoteSdkException {
    final ConnectionBuilder connectionBuilder = RemoteCredentialsUtil.connectionBuilder(data, project);
    // The connection is checked in the background before the command starts, so a connection
    // failure shows up before any process is started.
    RemoteSdkSessionUtil.checkConnectionInBackground(connectionBuilder);
    SshExecProcess process = RemoteCredentialsUtil.processBuilder(connectionBuilder, command)
      .withChangeDir(false).withAllocatePty(false).start();
    final CapturingSshProcessHandler processHandler = new CapturingSshProcessHandler((SshProcess)process, null, command.getCommandLineString());
    return processHandler.runProcess();
  }

  public static @Nullable String chooseRemoteFile(@NotNull Project project, @NotNull RemoteCredentials credentials, boolean foldersOnly) {
    Deployable deployable = createDeployable(credentials);
    ServerBrowserDialog d = new ServerBrowserDialog(project, deployable,
                                                    RemoteSdkBundle.message("dialog.title.choose.remote.path"), foldersOnly, FileTransferConfig.Origin.Default, null);
    d.show();
    // Null is returned both when the dialog is cancelled and when it is confirmed without a path.
    if (d.isOK()) {
      WebServerConfig.RemotePath path = d.getPath();
      if (path != null) {
        return path.path;
      }
    }
    return null;
  }

  public static void updateSshConfigData(@Nullable SdkAdditionalData additionalData, @NotNull SshConfigManager manager) {
    // Only remote SDK data whose connection type is an SSH config is touched; any other data is
    // left unchanged.
    if (!(additionalData instanceof RemoteSdkAdditionalData)) return;
    ((RemoteSdkAdditionalData)additionalData).switchOnConnectionType(new CredentialsCase<SshConfigCredentialsHolder>() {
      @Override
      public CredentialsType<SshConfigCredentialsHolder> getType() {
        return SshConfigCredentialsType.getInstance();
      }

      @Override
      public void process(SshConfigCredentialsHolder credentials) {
        final PresentableId presentableId = credentials.getSshId();
        // Ids without a real id are skipped. When the manager no longer has data for the id, the
        // existing id is kept as it is.
        if (presentableId == null || !presentableId.hasId()) return;
        final SshUiData data = manager.findCurrentDataById(presentableId.getId());
        credentials.setSshId(data == null ? presentableId : data.getConfig().createPresentableId());
      }
    });
  }

  public static void fullyLoadCredentials(@NotNull SdkAdditionalData data, @Nullable Project project) {
    if (!(data instanceof RemoteSdkAdditionalData)) return;
    ((RemoteSdkAdditionalData)data).switchOnConnectionType(new CredentialsCase<SshConfigCredentialsHolder>() {
      @Override
      public CredentialsType<SshConfigCredentialsHolder> getType() {
        return SshConfigCredentialsType.getInstance();
      }

      @Override
      public void process(SshConfigCredentialsHolder credentials) {
        // Acts only on an SSH id that has a name but no id yet, so ids already resolved are never
        // looked up again.
        if (credentials.getSshId() == null || credentials.getSshId().getId() != null || credentials.getSshId().getName() == null)
          return;
        // The name is looked up in the manager's initial name-to-id mapping; when nothing matches,
        // the credentials keep their name-only id.
        final SshConfig config = SshConfigManager.getInstance(project).getConfigFromInitialMappingNameToId(credentials.getSshId().getName());
        if (config != null) {
          credentials.setSshId(config.createPresentableId());
        }
      }
    });
  }

  public static boolean isSshCredentialType(CredentialsType<?> type) {
    // Types are compared by identity with each type's singleton instance, so only these three
    // singletons match.
    return type == SshCredentialsType.getInstance() ||
           type == SshConfigCredentialsType.getInstance() ||
           type == WebDeploymentCredentialsType.getInstance();
  }

  public static boolean isSshOrVagrantCredentialType(CredentialsType<?> type) {
    // Vagrant counts as an SSH-like type here, in addition to the three SSH types checked above.
    return type == VagrantCredentialsType.getInstance() || isSshCredentialType(type);
  }
}
