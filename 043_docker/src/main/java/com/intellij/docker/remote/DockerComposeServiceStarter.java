/*
 * Brings up one service of an interpreter's Compose setup with a single blocking command. The
 * command line is built from the runtime, the holder's variables, the configuration files resolved
 * from the holder's paths and the service name. It is run to completion with its output captured,
 * and a nonzero exit becomes an ExecutionException.
 */
package com.intellij.docker.remote;

import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.project.Project;

import java.io.FileNotFoundException;

import org.jetbrains.annotations.NotNull;

/** Brings up the Compose service of a remote interpreter ("docker-compose up -d SERVICE") and waits until docker-compose ends. */
final class DockerComposeServiceStarter {
  private DockerComposeServiceStarter() {
  }

  static void startServices(@NotNull Project project, @NotNull RemoteDockerRuntime dockerRuntime, @NotNull DockerComposeCredentialsHolder docker)
    throws FileNotFoundException, ExecutionException {
    GeneralCommandLine commandLine = DockerComposeCliUtil.buildUpCommand(dockerRuntime)
      .withEnvironment(DockerComposeContainerUtil.getEnvs(docker))
      .withFiles(DockerComposeConfigurationUtil.findConfigurationFiles(docker.getComposeFilePaths()))
      .withDetached(true)
      .withServices(docker.getComposeServiceName())
      .buildCommandLine();
    // runProcess blocks until the process ends and collects both stdout and stderr.
    ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess();
    if (output.getExitCode() != 0) {
      // The message prefers stderr and falls back to stdout only when stderr is blank, e.g. exit 1
      // with empty stderr and stdout "no such service" gives "<command>: no such service".
      throw new ExecutionException(commandLine.getCommandLineString() + ": " + (output.getStderr().isBlank() ? output.getStdout() : output.getStderr()).trim());
    }
  }
}
