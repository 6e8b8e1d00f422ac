/*
 * Builds rsync command lines that copy files between this machine and a remote host over ssh, then
 * runs them in a pseudo-terminal and watches their output. The public upload and download
 * overloads adjust paths and pass them to getRSyncCommandParameters, which assembles the options,
 * the ssh transport string, any log, file-list and exclude arguments, and finally the source and
 * destination. runAndListenBashCommand finds the rsync executable and answers passphrase, password
 * and host-key prompts by writing to the process input. It polls for cancellation and turns a
 * nonzero exit or a changed host identification into exceptions. IndicatorWrapper separates
 * progress reporting from ProgressIndicator, and wrap adapts one to the other; on Windows, local
 * paths are rewritten into /cygdrive form.
 */
package com.intellij.ssh;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Platform;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.execution.process.AnsiEscapeDecoder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.rsync.RsyncService;
import com.intellij.ssh.rsync.RsyncStatusService;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.PathUtilRt;
import com.intellij.util.PlatformUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RSyncUtil {
  private static final Logger LOG = Logger.getInstance(RSyncUtil.class);

  @NlsSafe public static final String RSYNC = "rsync";
  @NlsSafe public static final String SSH = "ssh";
  /**
   * Default rsync flags, passed as a single argument. getRSyncCommandParameters also compares the
   * configured options against this value to decide whether to split them on commas.
   */
  public static final String RSYNC_OPTIONS = "-zar";
  private static final String RSYNC_VERBOSE = "-v";
  private static final String RSYNC_SSH_PORT_OPTION = "-e";
  private static final String RSYNC_PORT_OPTION = "-p %s";
  private static final String RSYNC_PUBLIC_KEY_OPTION = "-i %s";
  /**
   * Joins the shell path, the port option and the identity option into the single value of -e,
   * e.g. "ssh -p 22 -i key"; with no key file the value ends in a trailing space.
   */
  private static final String RSYNC_SSH_OPTIONS = "%s %s %s";
  private static final String RSYNC_LOG_FILE_OPTION = "--log-file=%s";
  /**
   * Milliseconds passed to waitFor between two cancellation checks in runAndListenBashCommand.
   */
  public static final int CHECK_CANCELLED_TIMEOUT = 200;
  /**
   * Used by download to report completion or a changed host identification.
   */
  public static final NotificationGroup NOTIFICATION_GROUP =
    NotificationGroup.logOnlyGroup("Remote Transfer", SshBundle.message("notification.group.name"));

  public static boolean checkRsyncInstalled() {
    return RsyncStatusService.getInstance().checkIfRSyncCommandExists();
  }

  /**
   * True only when the rsync registry flag is on, the IDE is RubyMine and the rsync command is not
   * found.
   */
  public static boolean shouldInstallRSync() {
    if (!Registry.is("ide.remote.interpreters.use.rsync")) return false;
    if (!PlatformUtils.isRubyMine()) return false;
    return !checkRsyncInstalled();
  }

  /**
   * The registry flag must be on; on Windows a second registry key must also be set. After that
   * the answer depends only on whether the rsync command exists.
   */
  public static boolean canUseRSync() {
    if (!Registry.is("ide.remote.interpreters.use.rsync")) return false;
    if (SystemInfo.isWindows && !Registry.is("ide.remote.interpreters.rsync.enabled.on.windows")) return false;
    return checkRsyncInstalled();
  }

  /**
   * Through the IndicatorWrapper overloads this ends up with no excludes, omission of a doubled
   * last directory name, no --delete, and verbose output.
   */
  public static void uploadWithRSync(final String localPath,
                                     String remotePath,
                                     final RemoteCredentials credentials,
                                     @NotNull final ProgressIndicator progressIndicator) throws ExecutionException {
    uploadWithRSync(localPath, remotePath, credentials, wrap(progressIndicator));
  }

  public static void uploadWithRSync(final String localPath,
                                     String remotePath,
                                     final RemoteCredentials credentials,
                                     @Nullable List<String> excludeElements,
                                     @NotNull final ProgressIndicator progressIndicator) throws ExecutionException {
    // Keeps the same defaults as above but passes the caller's exclude list.
    uploadWithRSync(localPath, remotePath, credentials, excludeElements, true, false, wrap(progressIndicator), true);
  }

  public static void uploadWithRSync(final String localPath,
                                     String remotePath,
                                     final RemoteCredentials credentials,
                                     @NotNull final IndicatorWrapper indicatorWrapper) throws ExecutionException {
    uploadWithRSync(localPath, remotePath, credentials, true, indicatorWrapper);
  }

  @ApiStatus.Experimental
  public static void uploadWithRSync(final String localPath,
                                     String remotePath,
                                     final RemoteCredentials credentials,
                                     boolean omitRemoteLastDirectoryNameIfNeeded,
                                     @NotNull final IndicatorWrapper indicatorWrapper) throws ExecutionException {
    uploadWithRSync(localPath, remotePath, credentials, null, omitRemoteLastDirectoryNameIfNeeded, false, indicatorWrapper, true);
  }

  /**
   * Upload item (file or folder) with rsync.
   *
   * @param omitRemoteLastDirectoryNameIfNeeded - if true and remotePath's last directory name and
   *                                            local path name are the same -- shorten remote path to avoid doubling this last directory
   * @param deleteFilesWithoutLocalPrototype    -- instructs rsync to remove remote files that are absent locally
   */
  @ApiStatus.Experimental
  public static void uploadWithRSync(final String localPath,
                                     String remotePath,
                                     final RemoteCredentials credentials,
                                     @Nullable List<String> excludeElements,
                                     boolean omitRemoteLastDirectoryNameIfNeeded,
                                     boolean deleteFilesWithoutLocalPrototype,
                                     @NotNull final IndicatorWrapper indicatorWrapper,
                                     boolean verbose) throws ExecutionException {
    // Example: localPath "/home/u/proj" and remotePath "/srv/proj" share the last name "proj", so
    // remotePath becomes "/srv/". rsync then copies the folder proj into /srv/, giving /srv/proj
    // and not /srv/proj/proj.
    if (omitRemoteLastDirectoryNameIfNeeded) {
      final String lastRemoteDirName = PathUtilRt.getFileName(remotePath);
      // don't replicate last local folder, move content only
      if (lastRemoteDirName.equals(PathUtilRt.getFileName(localPath))) {
        remotePath = remotePath.substring(0, remotePath.length() - lastRemoteDirName.length());
      }
    }
    // serverSideModification true makes the local path the source and the remote spec the
    // destination. No log file or file list is used here.
    List<String> rSyncCommand = getRSyncCommandParameters(localPath, remotePath, credentials, null, null, excludeElements, true, verbose);
    if (deleteFilesWithoutLocalPrototype) {
      // Appended after the source and destination operands, at the end of the argument list.
      rSyncCommand.add("--delete");
    }
    runAndListenBashCommand(rSyncCommand, indicatorWrapper, credentials);
  }

  @ApiStatus.Experimental
  public static void uploadInBatchWithRSync(@NlsSafe String sharedLocalPath,
                                            @NlsSafe String sharedRemotePath,
                                            Collection<String> relativePaths,
                                            RemoteCredentials credentials,
                                            @Nullable final List<String> excludeElements,
                                            boolean deleteFilesWithoutLocalPrototype,
                                            @NotNull IndicatorWrapper indicatorWrapper) throws ExecutionException {
    File batchFile = null;
    try {
      // The relative paths go to a temporary file that is passed as --files-from. A single rsync
      // run then transfers only the listed paths, resolved against sharedLocalPath.
      batchFile = FileUtil.createTempFile("fileList", ".txt");
      writePaths(relativePaths, batchFile);

      List<String> rSyncCommand = getRSyncCommandParameters(sharedLocalPath, sharedRemotePath, credentials, batchFile, null, excludeElements, true, true);
      if (deleteFilesWithoutLocalPrototype) {
        // Inserted at size minus two so it comes just before the source and destination, which
        // getRSyncCommandParameters always adds last.
        rSyncCommand.add(rSyncCommand.size() - 2, "--delete");
      }
      runAndListenBashCommand(rSyncCommand, indicatorWrapper, credentials);
    }
    catch (IOException e) {
      // writePaths turns its own write failures into ExecutionException, so this branch is reached
      // when the temporary file cannot be created.
      throw new ExecutionException(SshBundle.message("dialog.message.rsync.failed.to.create.file.with.paths.to.upload"), e);
    }
    finally {
      // Runs whether rsync succeeds or throws, including ExecutionException, which propagates past
      // the catch above.
      if (batchFile != null) {
        FileUtil.delete(batchFile);
      }
    }
  }

  /**
   * Joins the paths with "\n" in UTF-8 with no trailing newline, so an empty collection gives an
   * empty file. FileNotFoundException is logged rather than thrown, and the caller goes on with
   * the file as it is.
   */
  private static void writePaths(@NlsSafe Collection<String> paths, @NotNull File batchFile) throws ExecutionException {
    try (final OutputStream outputStream = new FileOutputStream(batchFile)) {
      boolean isFirst = true;
      for (String relativePath : paths) {
        if (isFirst) {
          isFirst = false;
        }
        else {
          outputStream.write("\n".getBytes(StandardCharsets.UTF_8));
        }
        outputStream.write(relativePath.getBytes(StandardCharsets.UTF_8));
      }
    }
    catch (FileNotFoundException e) {
      LOG.error(e);
    }
    catch (IOException e) {
      throw new ExecutionException(SshBundle.message("dialog.message.rsync.failed.to.write.paths.to.upload.to.file"), e);
    }
  }

  /**
   * Runs rsync with -n and the ssh transport against "user@host:" with an empty remote path, so
   * nothing is transferred. Prompts are answered and failures raised exactly as for a transfer.
   */
  public static void testConnection(RemoteCredentials credentials,
                                    @NotNull final IndicatorWrapper indicatorWrapper) throws ExecutionException {
    String host = credentials.getHost();
    // Wraps the host as an IPv6 address where Ssh.wrapIPv6Address applies, so the colon before the
    // remote path stays unambiguous.
    host = Ssh.wrapIPv6Address(host);
    final String keyFile = buildIdentityOption(credentials);
    String sshPortOption = String.format(RSYNC_PORT_OPTION, credentials.getPort());
    // "ssh ... -i id_dsa"
    String sshParams = String.format(RSYNC_SSH_OPTIONS, toCygwinPath(RsyncService.getInstance().getShellPath()), sshPortOption, keyFile);
    List<String> rSyncCommand = new ArrayList<>();
    rSyncCommand.add("-n"); // do nothing
    rSyncCommand.add(RSYNC_SSH_PORT_OPTION);
    rSyncCommand.add(sshParams);
    rSyncCommand.add(String.format("%s@%s:%s", credentials.getUserName(), host, "")); // empty remote path
    runAndListenBashCommand(rSyncCommand, indicatorWrapper, credentials);
  }

  /**
   * Returns "-i <key>" when a private key file is set and an empty string otherwise, so the ssh
   * template then leaves only a trailing space.
   */
  private static @NlsSafe String buildIdentityOption(RemoteCredentials credentials) {
    return !StringUtil.isEmpty(credentials.getPrivateKeyFile()) ? String.format(RSYNC_PUBLIC_KEY_OPTION, quoteForRsyncShell(credentials.getPrivateKeyFile())) : "";
  }

  /**
   * Wraps the value in double quotes only when it contains a space, so the key path stays one word
   * inside the -e string. Other characters are left unchanged.
   */
  private static String quoteForRsyncShell(String s) {
    return s.contains(" ") ? "\"" + s + "\"" : s;
  }

  public static void downloadFolderWithRSync(@NlsSafe @NotNull String localPath,
                                             @NlsSafe @NotNull String remotePath,
                                             @NotNull final RemoteCredentials credentials,
                                             @NotNull final IndicatorWrapper indicatorWrapper,
                                             @Nullable List<String> excludeElements,
                                             @Nullable File batchFile,
                                             @Nullable String logFile,
                                             boolean verbose) throws ExecutionException {
    // A trailing slash on the remote source makes rsync copy the folder's contents into localPath,
    // instead of creating a subfolder named after the remote folder.
    if (!remotePath.endsWith("/")) {
      remotePath = remotePath + "/";
    }
    // The local destination folder is created up front.
    FileUtil.createDirectory(new File(localPath));
    // serverSideModification false makes the remote spec the source and localPath the destination.
    List<String> rSyncCommand = getRSyncCommandParameters(localPath, remotePath, credentials, batchFile, logFile, excludeElements, false, verbose);
    runAndListenBashCommand(rSyncCommand, indicatorWrapper, credentials);
  }

  public static void downloadFolderWithRSync(@NlsSafe @NotNull final String localPath,
                                             @NlsSafe @NotNull final String remotePath,
                                             @NotNull final RemoteCredentials credentials,
                                             @NotNull final ProgressIndicator progressIndicator,
                                             @Nullable final File batchFile,
                                             @Nullable final String logFile) throws ExecutionException {
    downloadFolderWithRSync(localPath, remotePath, credentials, wrap(progressIndicator), null, batchFile, logFile, true);
  }

  public static void downloadFileOrFolderWithRSync(@NlsSafe @NotNull String localPath,
                                                   @NlsSafe @NotNull String remotePath,
                                                   @NotNull final RemoteCredentials credentials,
                                                   @NotNull final IndicatorWrapper indicatorWrapper,
                                                   @Nullable File fileListPath,
                                                   @Nullable String logFile,
                                                   boolean verbose) throws ExecutionException {
    // Same as the full overload with no exclude list.
    downloadFileOrFolderWithRSync(localPath, remotePath, credentials, indicatorWrapper, null, fileListPath, logFile, verbose);
  }

  public static void downloadFileOrFolderWithRSync(@NlsSafe @NotNull String localPath,
                                                   @NlsSafe @NotNull String remotePath,
                                                   @NotNull final RemoteCredentials credentials,
                                                   @NotNull final IndicatorWrapper indicatorWrapper,
                                                   @Nullable List<String> excludeElements,
                                                   @Nullable File fileListPath,
                                                   @Nullable String logFile,
                                                   boolean verbose) throws ExecutionException {
    // A trailing slash selects folder mode. Otherwise localPath names the target itself, so only
    // its parent directory is created before rsync runs.
    if (remotePath.endsWith("/")) {
      downloadFolderWithRSync(localPath, remotePath, credentials, indicatorWrapper, excludeElements, fileListPath, logFile, verbose);
    }
    else {
      FileUtil.createDirectory(new File(localPath).getParentFile());
      List<String> rSyncCommand = getRSyncCommandParameters(localPath, remotePath, credentials, fileListPath, logFile, excludeElements, false, verbose);
      runAndListenBashCommand(rSyncCommand, indicatorWrapper, credentials);
    }
  }

  public static void downloadFileOrFolderWithRSync(@NlsSafe @NotNull final String localPath,
                                                   @NlsSafe @NotNull final String remotePath,
                                                   @NotNull final RemoteCredentials credentials,
                                                   @NotNull final ProgressIndicator progressIndicator,
                                                   @Nullable final File batchFile,
                                                   @Nullable final String logFile) throws ExecutionException {
    downloadFileOrFolderWithRSync(localPath, remotePath, credentials, wrap(progressIndicator), batchFile, logFile, true);
  }

  /**
   * Downloads each mapping's remote root into the parent of its local root, all sharing one
   * temporary --log-file. On success it shows an information notification whose action reveals the
   * log. Other ExecutionExceptions propagate without any notification.
   */
  public static void download(@NotNull List<? extends PathMappingSettings.PathMapping> mappings,
                              @NotNull List<String> excludeElements,
                              @NotNull RemoteCredentials credentials,
                              @NotNull final ProgressIndicator indicator) throws ExecutionException {
    Notification n;
    try {
      File logFile = FileUtil.createTempFile("rsync_download", ".log");
      for (var mapping : mappings) {
        // Example: local root "/work/app" and remote root "/srv/app" give destination "/work/" and
        // source "user@host:/srv/app". With no trailing slash on the source, rsync recreates the
        // folder app inside /work/.
        downloadFileOrFolderWithRSync(new File(mapping.getLocalRoot()).getParent() + '/',
                                      FileUtil.toSystemIndependentName(new File(mapping.getRemoteRoot()).getPath()),
                                      credentials,
                                      wrap(indicator),
                                      excludeElements,
                                      null,
                                      logFile.getPath(),
                                      true);
      }

      n = NOTIFICATION_GROUP.createNotification(SshBundle.message("rsync.download.complete.title"), NotificationType.INFORMATION);
      String path = logFile.getPath();
      LOG.debug(SshBundle.message("rsync.download.complete.message", path));
      n.addAction(new DumbAwareAction(
        SshBundle.messagePointer("action.Anonymous.text.log.file")
      ) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          IdeUiService.getInstance().revealFile(Path.of(path));
        }
      });
    }
    catch (IOException e) {
      // Reached when the temporary log file cannot be created; a plain completion notice without
      // the log action is shown below.
      n = null;
    }
    catch (SshRemoteHostIdentificationHasChangedException e) {
      // A changed host identification becomes an error notification carrying the exception text
      // and an explanatory message, rather than a thrown exception.
      String html = e.getMessage() + '\n' + SshBundle.message("rsync.ssh.remote.host.identification.has.changed.message");
      n = NOTIFICATION_GROUP.createNotification(html, NotificationType.ERROR);
    }

    if (n == null) {
      n = NOTIFICATION_GROUP.createNotification(SshBundle.message("rsync.download.complete.title"), NotificationType.INFORMATION);
    }
    // Passing null shows the notification without tying it to a project.
    n.notify(null);
  }

  /**
   * Runs rsync with the given arguments and blocks until it exits. It answers interactive prompts
   * through the process input and reports output to indicatorWrapper.
   */
  private static void runAndListenBashCommand(@NotNull List<String> arguments,
                                              @NotNull IndicatorWrapper indicatorWrapper,
                                              @NotNull RemoteCredentials credentials) throws ExecutionException {
    // The configured rsync path is used if that file exists. Otherwise it is looked up as an
    // executable name on PATH, and if that fails too an ExecutionException is thrown.
    String rsync = getRsyncCommand();
    File rsyncFile = new File(rsync);
    if (!rsyncFile.exists()) {
      rsyncFile = PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS(rsync);
      if (rsyncFile == null) {
        throw new ExecutionException(SshBundle.message("rsync.missing.command", rsync));
      }
    }

    // A pseudo-terminal is used so that ssh password and passphrase prompts show up in the output
    // and can be answered through the process input.
    PtyCommandLine commandLine = new PtyCommandLine().withConsoleMode(false);
    commandLine.setExePath(rsyncFile.getPath());
    commandLine.addParameters(arguments);

    LOG.debug("Running " + commandLine.getCommandLineString());
    OSProcessHandler processHandler = new OSProcessHandler(commandLine);
    // Set from the listener when the host identification warning appears, and read after the
    // process ends.
    final Ref<Boolean> failedWithHostIdentificationChanged = Ref.create();
    PrintWriter writer = new PrintWriter(processHandler.getProcessInput());
    processHandler.addProcessListener(new ProcessAdapter() {
      private final AnsiEscapeDecoder myAnsiDecoder = new AnsiEscapeDecoder();
      // The conditions are checked in order for each decoded chunk, and only the first match is
      // answered.
      private final AnsiEscapeDecoder.ColoredTextAcceptor myAcceptor = (text, attributes) -> {
        indicatorWrapper.addText(text, attributes);

        if (SSHUtil.PASSPHRASE_PROMPT.matcher(text).matches()) {
          sendLine(credentials.getPassphrase());
        }
        else if (text.toLowerCase(Locale.ROOT).contains("remote host identification has changed")) {
          // The flag is set before the process is killed, so the code after waitFor can tell this
          // case apart from an ordinary nonzero exit.
          failedWithHostIdentificationChanged.set(true);
          processHandler.destroyProcess();
        }
        else if (isPasswordRequired(text)) {
          // Falls back to the user name when no password is stored; sendLine sends an empty line
          // for null.
          sendLine(credentials.getPassword() != null ? credentials.getPassword() : credentials.getUserName());
        }
        // accept host key prompt
        else if (text.contains("Are you sure you want to continue connecting")) {
          sendLine("yes");
        }
      };

      private void sendLine(String line) {
        // Flushing right away makes the answer reach the waiting prompt immediately.
        writer.println(line != null ? line : "");
        writer.flush();
      }

      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Cancellation noticed during output kills the process. The exception is swallowed here,
        // and the polling loop below rethrows it.
        try {
          indicatorWrapper.checkCanceled();
        }
        catch (ProcessCanceledException e) {
          processHandler.destroyProcess();
        }
        String text = event.getText();
        if (text == null) {
          return;
        }
        // Standard error is logged at info level, except lines with "No such file or directory",
        // which go only to the debug log below.
        if (outputType == ProcessOutputTypes.STDERR && !text.contains("No such file or directory")) {
          LOG.info(text);
        }
        LOG.debug(outputType.toString(), ": ", text);
        // Strips ANSI escape sequences and passes each plain-text piece with its attributes to
        // myAcceptor.
        myAnsiDecoder.escapeText(text, outputType, myAcceptor);
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // Hands the exit code to the wrapper; the default finished does nothing.
        indicatorWrapper.finished(event.getExitCode());
      }
    });
    processHandler.startNotify();
    // Polls every CHECK_CANCELLED_TIMEOUT ms. On cancellation the process is killed first, then
    // checkCanceled may throw and leave the method.
    while (!processHandler.waitFor(CHECK_CANCELLED_TIMEOUT)) {
      if (indicatorWrapper.isCanceled()) {
        processHandler.destroyProcess();
      }
      indicatorWrapper.checkCanceled();
    }
    // The untimed wait makes sure the process has fully terminated before the exit code is read.
    processHandler.waitFor();
    // A nonzero exit is ignored after cancellation or when the exit code is null. When the host
    // flag is set, the generic exception is skipped so the specific one below is thrown.
    if (!indicatorWrapper.isCanceled() && processHandler.getExitCode() != null && processHandler.getExitCode() != 0) {
      LOG.warn("RSync exited with code: " + processHandler.getExitCode() + "\n\t" + commandLine.getCommandLineString());
      if (failedWithHostIdentificationChanged.get() != Boolean.TRUE) {
        throw new ExecutionException(SshBundle.message("rsync.exited.with.code", processHandler.getExitCode()));
      }
    }

    // Thrown whenever the warning was seen, even if rsync exited with code zero or the user
    // canceled.
    if (failedWithHostIdentificationChanged.get() == Boolean.TRUE) {
      throw new SshRemoteHostIdentificationHasChangedException();
    }
  }

  /**
   * Cancellation is delegated to the indicator. Only stdout text containing File.separator, such
   * as file names in verbose output, is shown as indicator text; everything else is dropped.
   */
  public static IndicatorWrapper wrap(@NotNull final ProgressIndicator indicator) {
    return new IndicatorWrapper() {
      @Override
      public boolean isCanceled() {
        return indicator.isCanceled();
      }

      @Override
      public void checkCanceled() throws ProcessCanceledException {
        indicator.checkCanceled();
      }

      @Override
      public void addText(@NotNull @Nls String text, @NotNull Key<?> key) {
        if (key == ProcessOutputType.STDOUT) {
          if (text.contains(File.separator)) {
            indicator.setText(text);
          }
        }
      }
    };
  }

  /**
   * The text is trimmed and lowercased with the default locale. "Password for 'u@h':" matches the
   * prefix, and "u@h's password:" matches the suffix.
   */
  static boolean isPasswordRequired(final String text) {
    // "foo@bar's password: "
    // "Password for 'user@host':"
    final String lowerCase = text.trim().toLowerCase(Locale.getDefault());
    return lowerCase.startsWith("password for") || lowerCase.endsWith("password:");
  }

  /**
   * Progress and cancellation callbacks used by runAndListenBashCommand, so callers need not
   * supply a ProgressIndicator.
   */
  public interface IndicatorWrapper {

    boolean isCanceled();

    void checkCanceled() throws ProcessCanceledException;

    void addText(@NotNull @Nls String text, @NotNull Key<?> key);

    /**
     * Called once from processTerminated with rsync's exit code.
     */
    default void finished(int exitCode) {
    }
  }

  @NotNull
  static String getRsyncCommand() {
    // Configured rsync path; runAndListenBashCommand falls back to a PATH lookup when no file
    // exists there.
    return RsyncService.getInstance().getRsyncPath();
  }

  static List<String> getRSyncCommandParameters(@NlsSafe String localPath,
                                                @NlsSafe String remotePath,
                                                RemoteCredentials credentials,
                                                @Nullable File batchFile,
                                                @Nullable String logFile,
                                                @Nullable List<String> excludeElements,
                                                boolean serverSideModification,
                                                boolean verbose) {
    // Supplies the configured ssh shell path to the full builder.
    return getRSyncCommandParameters(localPath, remotePath, credentials, batchFile, logFile, excludeElements, serverSideModification, verbose,
                                     RsyncService.getInstance().getShellPath());
  }

  /**
   * Builds the arguments in this order: options, optional -v, -e with the ssh string, optional
   * --log-file, --files-from and --exclude entries, then source and destination.
   */
  static List<String> getRSyncCommandParameters(@NlsSafe String localPath,
                                                @NlsSafe String remotePath,
                                                RemoteCredentials credentials,
                                                @Nullable File batchFile,
                                                @Nullable String logFile,
                                                @Nullable List<String> excludeElements,
                                                boolean serverSideModification,
                                                boolean verbose,
                                                String shellPath) {
    // Spaces and dollar signs in the remote path are backslash-escaped, so the remote shell does
    // not split or expand them.
    remotePath = StringUtil.escapeChars(remotePath, ' ', '$');
    localPath = toCygwinPath(localPath);

    String host = credentials.getHost();
    host = Ssh.wrapIPv6Address(host);

    // Example: user "user", host "host" and path "/srv/app" give "user@host:/srv/app".
    String remoteParams = String.format("%s@%s:%s", credentials.getUserName(), host, remotePath);

    String src, dst;
    if (serverSideModification) {
      src = localPath;
      dst = remoteParams;
    }
    else {
      src = remoteParams;
      dst = localPath;
    }

    String keyFile = buildIdentityOption(credentials);
    String sshPortOption = String.format(RSYNC_PORT_OPTION, credentials.getPort());
    // "ssh ... -i id_dsa"
    String sshParams = String.format(RSYNC_SSH_OPTIONS, toCygwinPath(shellPath), sshPortOption, keyFile);

    List<String> rSyncCommand = new ArrayList<>();
    String rsyncOptions = RsyncService.getInstance().getOptions();
    // The default "-zar" stays a single argument. Any other value is split on commas, so
    // "-a,--partial" becomes two arguments.
    if (rsyncOptions.equals(RSYNC_OPTIONS)) {
      rSyncCommand.add(RSYNC_OPTIONS);
    }
    else {
      rSyncCommand.addAll(StringUtil.split(rsyncOptions, ","));
    }
    if (verbose) {
      rSyncCommand.add(RSYNC_VERBOSE);
    }
    // -e and its ssh string are separate list items, so the string stays one argument even though
    // it contains spaces.
    rSyncCommand.add(RSYNC_SSH_PORT_OPTION);
    rSyncCommand.add(sshParams);
    if (logFile != null) {
      rSyncCommand.add(String.format(RSYNC_LOG_FILE_OPTION, logFile));
    }
    if (batchFile != null) {
      // The file-list path is turned into forward slashes before the cygdrive conversion.
      String fileList = toCygwinPath(FileUtil.toSystemIndependentName(batchFile.getPath()));
      rSyncCommand.add("--files-from=" + fileList);
    }
    if (excludeElements != null) {
      for (String element : excludeElements) {
        rSyncCommand.add("--exclude=" + element);
      }
    }
    // Source and destination are always the last two items; uploadInBatchWithRSync relies on this
    // when inserting --delete.
    rSyncCommand.add(src);
    rSyncCommand.add(dst);
    return rSyncCommand;
  }

  /**
   * Only on Windows, and only for a path whose second character is ':', e.g. "C:\work\app" becomes
   * "/cygdrive/C/work/app" with the drive letter case kept. Relative paths, paths starting with
   * "/" and one-character paths are returned unchanged.
   */
  private static String toCygwinPath(@NlsSafe String path) {
    if (Platform.current() == Platform.WINDOWS && !path.startsWith("/") && path.length() > 1 && path.charAt(1) == ':') {
      path = "/cygdrive/" + path.charAt(0) + path.substring(2).replace('\\', '/');
    }
    return path;
  }
}
