package com.intellij.lang.javascript.buildTools.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The tasks of a build file could not be read. */
public class JsbtTaskFetchException extends Exception {
  private final com.intellij.openapi.vfs.VirtualFile myBuildfile;
  private final boolean myInvalidSettings;
  private final JsbtTaskListFetchFail myFetchFail;

  public JsbtTaskFetchException(@NotNull com.intellij.openapi.vfs.VirtualFile buildfile, @NotNull String message) {
    this(buildfile, message, null, false, null);
  }

  private JsbtTaskFetchException(@NotNull com.intellij.openapi.vfs.VirtualFile buildfile, @NotNull String message, Throwable cause,
                                 boolean invalidSettings, @Nullable JsbtTaskListFetchFail fetchFail) {
    super(message, cause);
    myBuildfile = buildfile;
    myInvalidSettings = invalidSettings;
    myFetchFail = fetchFail;
  }

  public @NotNull com.intellij.openapi.vfs.VirtualFile getBuildfile() {
    return myBuildfile;
  }

  /** Whether the tool's settings keep it from listing the tasks. */
  public boolean hasInvalidSettings() {
    return myInvalidSettings;
  }

  /** The failed run of the tool that listed the tasks, if one ran. */
  public @Nullable JsbtTaskListFetchFail getFetchFail() {
    return myFetchFail;
  }

  /** What went wrong, for the log and the user. */
  public @NotNull String getDescription() {
    return getMessage();
  }

  /** The settings that keep the tool from listing the build file's tasks. */
  public static @NotNull JsbtTaskFetchException newInvalidSettings(@NotNull com.intellij.openapi.vfs.VirtualFile buildfile,
                                                                  @NotNull java.util.List<JsbtInvalidSetting> invalidSettings) {
    StringBuilder message = new StringBuilder("Cannot list the tasks of ").append(buildfile.getPath()).append(':');
    for (JsbtInvalidSetting setting : invalidSettings) message.append('\n').append(setting);
    return new JsbtTaskFetchException(buildfile, message.toString(), null, true, null);
  }

  /**
   * The tool's run that lists the build file's tasks failed: the message, the command it ran, and what it printed or
   * the error that kept it from starting.
   */
  public static @NotNull JsbtTaskFetchException newFetchFail(@NotNull com.intellij.openapi.vfs.VirtualFile buildfile,
                                                            @NotNull JsbtApplicationService service,
                                                            @NotNull String toolName,
                                                            @Nullable javax.swing.Icon icon,
                                                            @NotNull String message,
                                                            @Nullable com.intellij.execution.configurations.GeneralCommandLine commandLine,
                                                            @NotNull String commandPresentableText,
                                                            @Nullable com.intellij.execution.ExecutionException executionException,
                                                            @Nullable com.intellij.execution.process.ProcessHandler processHandler,
                                                            @Nullable com.intellij.execution.process.ProcessOutput processOutput) {
    StringBuilder description = new StringBuilder("Failed to list ").append(toolName).append(" tasks of ").append(buildfile.getPath())
      .append(": ").append(message);
    description.append("\n$ ").append(commandLine != null ? commandLine.getCommandLineString() : commandPresentableText);
    if (processOutput != null) {
      if (!processOutput.getStdout().isEmpty()) description.append('\n').append(processOutput.getStdout());
      if (!processOutput.getStderr().isEmpty()) description.append('\n').append(processOutput.getStderr());
    }
    return new JsbtTaskFetchException(buildfile, description.toString(), executionException, false,
                                      new JsbtTaskListFetchFail(buildfile, toolName, description.toString()));
  }
}
