/*
 * Gives no options of its own, so the command is only the files, "stop", any options from
 * withSubcommandOptions and the services.
 */
package com.intellij.docker.compose.cli;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** "docker-compose stop" of the given services. */
public class DockerComposeStopCliBuilder extends AbstractDockerComposeCmdCliBuilder<DockerComposeStopCliBuilder> {
  DockerComposeStopCliBuilder(@NotNull RemoteDockerRuntime runtime) {
    super(runtime, "stop");
  }

  @Override
  protected void addSubcommandOptions(@NotNull List<String> options) {
  }
}
