package com.intellij.docker.agent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A container or an image on the daemon.
 */
public interface DockerAgentApplication {
  DockerAgentApplication[] EMPTY_ARRAY = new DockerAgentApplication[0];

  String getContainerId();

  String getImageId();

  String[] getImageRepoTags();

  @Nullable
  String getAgentApplicationStatus();

  /**
   * What replacing a container did: the container removed and the one created in its place.
   */
  interface ContainerUpdateResult {
    @NotNull
    String getImageId();

    @Nullable
    String getCreatedContainerId();

    @Nullable
    DockerAgentApplication getCreatedAgentApplication();

    @Nullable
    String getRemovedContainerId();
  }
}
