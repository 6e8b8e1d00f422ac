package com.intellij.docker.agent.settings;

/**
 * What inspecting a container tells: the settings it was created with and its state.
 */
public interface DockerAgentContainerInspection {
  /** The ports the container publishes, with the host ports the engine chose. */
  default DockerPortBinding[] getPortBindings() {
    return new DockerPortBinding[0];
  }
}
