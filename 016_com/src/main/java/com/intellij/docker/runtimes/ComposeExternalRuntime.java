/*
 * Lets a Compose project found on the engine be driven with docker-compose commands even though no
 * project or files are known for it. Its commands go through runCli, the same runner the deployed
 * runtime uses. runCli runs the command line to its end inside an asynchronous task. It turns a
 * failure to start, or a non-zero exit code, into an exceptional completion.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.compose.cli.AbstractDockerComposeCmdCliBuilder;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Compose project that the engine runs but that no deployment of this server started: its containers carry its labels. */
public class ComposeExternalRuntime extends ComposeApplicationRuntime {
  public ComposeExternalRuntime(@NotNull DockerRuntimeContext context, @NotNull String composeProject) {
    super(context, composeProject);
  }

  @Override
  public @NotNull String getComposeProjectName() {
    return getApplicationName();
  }

  @Override
  protected @Nullable RemoteDockerRuntime getRuntimeHelper() throws ServerRuntimeException {
    // No IDE project is passed, since none is known for a project found on the engine.
    return RemoteDockerRuntime.create(getServerConfiguration(), null);
  }

  @Override
  public @NotNull CompletableFuture<Void> executeCli(@NotNull AbstractDockerComposeCmdCliBuilder<?> builder) {
    return runCli(builder.buildCommandLine());
  }

  /** The files are not known here. */
  @Override
  protected @NotNull List<File> getComposeFiles() {
    // List.of gives an immutable empty list; adding to it throws.
    return List.of();
  }

  /** Runs docker-compose off the calling thread; a failed run completes the future with its error output. */
  static @NotNull CompletableFuture<Void> runCli(@NotNull GeneralCommandLine commandLine) {
    // runAsync without an executor runs the task in the common ForkJoinPool.
    return CompletableFuture.runAsync(() -> {
      ProcessOutput output;
      try {
        // runProcess waits for the process to end and captures both output streams.
        output = new CapturingProcessHandler(commandLine).runProcess();
      }
      catch (ExecutionException e) {
        // The lambda cannot throw a checked exception, so the error is wrapped; callers find the
        // ServerRuntimeException as the cause.
        throw new CompletionException(new ServerRuntimeException(e.getMessage()));
      }
      if (output.getExitCode() != 0) {
        // Falls back to standard output when stderr is blank. For example, exit code 1 with empty
        // stderr and stdout "no such service" gives "<command line>: no such service".
        String error = output.getStderr().isBlank() ? output.getStdout() : output.getStderr();
        throw new CompletionException(new ServerRuntimeException(commandLine.getCommandLineString() + ": " + error.trim()));
      }
    });
  }
}
