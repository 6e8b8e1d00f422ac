/*
 * Tracks whether the configured rsync executable can actually be run, and keeps the answer as a
 * three-state status that listeners can observe. Reading the cached status schedules a background
 * re-check on a pooled-thread alarm. The check runs at once while the status is still unknown and
 * after 2000 ms otherwise, so callers get the last known value without blocking. A check takes the
 * path from RsyncService and falls back to a PATH lookup when that path is not an existing file.
 * It then runs the command with --version and counts a null validation message as installed.
 */
package com.intellij.ssh.rsync;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.SshBundle;
import com.intellij.util.Alarm;
import com.intellij.util.EventDispatcher;

import java.io.File;
import java.util.EventListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RsyncStatusService implements Disposable {
  private static final Logger LOG = Logger.getInstance(RsyncStatusService.class);

  /**
   * Starts as UNKNOWN until the first check finishes; only checkIfRSyncCommandExists moves it to
   * one of the other two values.
   */
  public enum Status {
    INSTALLED_AND_CONFIGURED,
    NOT_INSTALLED_OR_CONFIGURED,
    UNKNOWN,
  }

  public interface Listener extends EventListener {
    void statusChanged();
  }

  /**
   * Requests run on a pooled thread, and passing this as the parent ties the alarm's lifetime to
   * the service's disposal.
   */
  private final Alarm myAlarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, this);
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);

  /**
   * Volatile because the alarm's pooled thread writes it while any caller of getCachedRsyncStatus
   * may read it.
   */
  private volatile Status myRsyncStatus = Status.UNKNOWN;

  public static @NotNull RsyncStatusService getInstance() {
    return ApplicationManager.getApplication().getService(RsyncStatusService.class);
  }

  /**
   * Returns the result of the previous check, not the one being scheduled, so the first call
   * normally returns UNKNOWN.
   */
  public Status getCachedRsyncStatus() {
    scheduleStatusCheck();
    return myRsyncStatus;
  }

  private void scheduleStatusCheck() {
    // Cancelling first merges repeated calls into one pending check. If the status is known and
    // calls arrive every second, the check keeps moving back and runs only 2000 ms after the last
    // call.
    myAlarm.cancelAllRequests();
    myAlarm.addRequest(() -> checkIfRSyncCommandExists(), myRsyncStatus == Status.UNKNOWN ? 0 : 2000);
  }

  public boolean checkIfRSyncCommandExists() {
    // A pending scheduled check is dropped because this run makes it redundant; the external
    // process runs on the calling thread.
    myAlarm.cancelAllRequests();
    boolean exists = isRsyncAvailable();
    myRsyncStatus = exists ? Status.INSTALLED_AND_CONFIGURED : Status.NOT_INSTALLED_OR_CONFIGURED;
    // Fired after every check, even when the status value stays the same.
    myDispatcher.getMulticaster().statusChanged();
    return exists;
  }

  private static boolean isRsyncAvailable() {
    String error = validateRsyncCommand();
    return error == null;
  }

  /**
   * Returns null when the command runs, otherwise a localized sentence saying why it can't be
   * used.
   */
  public static @Nls(capitalization = Nls.Capitalization.Sentence) @Nullable String validateRsyncCommand(@NlsSafe String rsyncPath) {
    if (StringUtil.isEmptyOrSpaces(rsyncPath)) {
      return SshBundle.message("rsync.path.validation.rsync.command.is.not.provided");
    }

    try {
      File rsyncFile = new File(rsyncPath);
      // A path that is not an existing file is treated as a bare command name, such as "rsync",
      // and searched for in PATH.
      if (!rsyncFile.exists()) {
        rsyncFile = PathEnvironmentVariableUtil.findExecutableInPathOnAnyOS(rsyncPath);
        if (rsyncFile == null) {
          LOG.debug(rsyncPath + " not found in Path");
          return SshBundle.message("rsync.path.validation.rsync.not.found.in.path", rsyncPath);
        }
      }

      String result = ScriptRunnerUtil.getProcessOutput(new GeneralCommandLine(rsyncFile.getAbsolutePath(), "--version"));
      // Only the first output line is inspected; a shell-style "command not found" there counts as
      // missing even though a process ran.
      String firstLine = result.split("\n")[0];
      if (firstLine.matches(".*command not found.*")) {
        LOG.info("Rsync not found for " + rsyncFile);
        return SshBundle.message("rsync.path.validation.rsync.command.0.was.not.found", rsyncPath);
      }

      LOG.info("Rsync version: " + firstLine);
    } catch (ExecutionException e) {
      // A failure to start or run the process becomes a returned message rather than a thrown
      // exception.
      LOG.error("Error during execution of command " + rsyncPath);
      return SshBundle.message("rsync.path.validation.failed.to.execute.rsync.command.0", rsyncPath);
    }

    return null;
  }

  public static @Nls(capitalization = Nls.Capitalization.Sentence) @Nullable String validateRsyncCommand() {
    return validateRsyncCommand(RsyncService.getInstance().getRsyncPath());
  }

  /**
   * The listener is removed automatically when the given disposable is disposed.
   */
  public void addListener(@NotNull Listener listener, @NotNull Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }

  @Override
  public void dispose() {

  }
}
