/*
 * Factories for the five command builders, whose constructors are package-private. Each call
 * returns a new builder bound to the given runtime. When the command line is built, that runtime's
 * account supplies DOCKER_HOST and the certificate variables.
 */
package com.intellij.docker.compose.cli;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import org.jetbrains.annotations.NotNull;

/** The docker-compose commands against a Docker server's engine. */
public final class DockerComposeCliUtil {
  /**
   * Static methods only; never instantiated.
   */
  private DockerComposeCliUtil() {
  }

  @NotNull
  public static DockerComposeUpCliBuilder buildUpCommand(@NotNull RemoteDockerRuntime runtime) {
    return new DockerComposeUpCliBuilder(runtime);
  }

  @NotNull
  public static DockerComposeStartCliBuilder buildStartCommand(@NotNull RemoteDockerRuntime runtime) {
    return new DockerComposeStartCliBuilder(runtime);
  }

  @NotNull
  public static DockerComposeRunCliBuilder buildRunCommand(@NotNull RemoteDockerRuntime runtime) {
    return new DockerComposeRunCliBuilder(runtime);
  }

  @NotNull
  public static DockerComposeExecCliBuilder buildExecCommand(@NotNull RemoteDockerRuntime runtime) {
    return new DockerComposeExecCliBuilder(runtime);
  }

  @NotNull
  public static DockerComposeStopCliBuilder buildStopCommand(@NotNull RemoteDockerRuntime runtime) {
    return new DockerComposeStopCliBuilder(runtime);
  }
}
