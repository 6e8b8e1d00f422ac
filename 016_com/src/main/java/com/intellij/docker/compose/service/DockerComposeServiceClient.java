package com.intellij.docker.compose.service;

import com.intellij.docker.compose.service.commands.ComposeServiceUpCmd;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import org.jetbrains.annotations.NotNull;

/**
 * The commands that run Compose services on a Docker server.
 */
public final class DockerComposeServiceClient {
  private final RemoteDockerRuntime myDockerRuntime;

  private DockerComposeServiceClient(@NotNull RemoteDockerRuntime dockerRuntime) {
    myDockerRuntime = dockerRuntime;
  }

  public static @NotNull DockerComposeServiceClient getInstance(@NotNull RemoteDockerRuntime dockerRuntime) {
    return new DockerComposeServiceClient(dockerRuntime);
  }

  /** "docker compose up" of a service, to set up and execute. */
  public @NotNull ComposeServiceUpCmd upServicesCmd() {
    return new ComposeServiceUpCmd(myDockerRuntime);
  }
}
