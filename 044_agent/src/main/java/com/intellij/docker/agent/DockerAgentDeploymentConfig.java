package com.intellij.docker.agent;

import com.intellij.docker.agent.settings.DockerAgentContainerConfig;

import java.io.File;

/**
 * A run configuration's deployment: where the image comes from, how to build it, and the container
 * to run.
 */
public interface DockerAgentDeploymentConfig extends DockerAgentContainerConfig {
  /**
   * The name of a {@link DockerAgentSourceType}.
   */
  String sourceType();

  default boolean isBuildImageOnly() {
    return false;
  }

  default boolean isCreateContainerOnly() {
    return false;
  }

  /**
   * The image to pull or the tags to give the built image; the first is the one run.
   */
  default String[] getImageTags() {
    return null;
  }

  /**
   * Images the container needs beside its own, pulled when missing.
   */
  default String[] getImplicitlyRequiredImages() {
    return null;
  }

  /**
   * The Dockerfile to build.
   */
  default File getFile() {
    return null;
  }

  /**
   * The file to build is an archive of the whole build context, with its Dockerfile at the root.
   */
  default boolean isContextArchive() {
    return false;
  }

  /**
   * The build context; the Dockerfile's folder when not given.
   */
  default File getCustomContextFolder() {
    return null;
  }

  /**
   * Options of 'docker build'.
   */
  default String[] getCustomBuildOptions() {
    return null;
  }

  /**
   * Options of 'docker run'.
   */
  default String[] getCustomRunOptions() {
    return null;
  }

  /**
   * A deployment config that gives no setting; subclasses override the ones they give.
   */
  class Adapter extends DockerAgentContainerConfig.Adapter implements DockerAgentDeploymentConfig {
    @Override
    public String sourceType() {
      return null;
    }
  }
}
