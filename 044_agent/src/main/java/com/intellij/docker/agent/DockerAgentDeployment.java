package com.intellij.docker.agent;

import org.jetbrains.annotations.NotNull;

/**
 * An image to build or pull and a container to run from it, as a run configuration describes them.
 */
public interface DockerAgentDeployment extends DockerAgentApplication {
  ContainerUpdateResult deploy(@NotNull String displayName);
}
