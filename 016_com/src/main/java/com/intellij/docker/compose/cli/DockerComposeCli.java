/*
 * Asks a docker-compose executable for its version, with no engine address or certificates in its
 * environment. The one instance is INSTANCE; the constructor is private.
 */
package com.intellij.docker.compose.cli;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The docker-compose program itself, apart from any engine. */
public final class DockerComposeCli {
  public static final DockerComposeCli INSTANCE = new DockerComposeCli();

  private DockerComposeCli() {
  }

  /** The version that "docker-compose version --short" prints, such as 1.29.2. */
  @NotNull
  public String getVersion(@NotNull String executable, @Nullable ProgressIndicator indicator) throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine(executable).withParameters("version", "--short");
    CapturingProcessHandler handler = new CapturingProcessHandler(commandLine);
    // With an indicator the wait follows that indicator's cancellation; without one it blocks
    // until the process ends.
    ProcessOutput output = indicator == null ? handler.runProcess() : handler.runProcessWithProgressIndicator(indicator);
    String version = output.getStdout().trim();
    // A zero exit with blank output also fails, since a blank line is no version. The message
    // holds the command line and the trimmed stderr.
    if (output.getExitCode() != 0 || version.isEmpty()) {
      throw new ExecutionException(commandLine.getCommandLineString() + ": " + output.getStderr().trim());
    }
    return version;
  }
}
