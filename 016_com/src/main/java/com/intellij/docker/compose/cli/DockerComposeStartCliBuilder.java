/*
 * Gives no options of its own, so the command is only the files, "start", any options from
 * withSubcommandOptions and the services.
 */
package com.intellij.docker.compose.cli;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** "docker-compose start" of the given services. */
public class DockerComposeStartCliBuilder extends AbstractDockerComposeCmdCliBuilder<DockerComposeStartCliBuilder> {
  DockerComposeStartCliBuilder(@NotNull RemoteDockerRuntime runtime) {
    super(runtime, "start");
  }

  @Override
  protected void addSubcommandOptions(@NotNull List<String> options) {
  }
}
