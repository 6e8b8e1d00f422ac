package com.intellij.docker.agent.settings;

/**
 * Container settings from the run configuration. A null value is a setting that is not given.
 */
public interface DockerAgentContainerConfig {
  default String getContainerName() {
    return null;
  }

  default String getUser() {
    return null;
  }

  default String[] getCommand() {
    return null;
  }

  default String[] getEntrypoint() {
    return null;
  }

  default String getWorkingDir() {
    return null;
  }

  default DockerEnvVar[] getEnvVars() {
    return null;
  }

  /**
   * host:ip pairs.
   */
  default String[] getExtraHosts() {
    return null;
  }

  default DockerLink[] getLinks() {
    return null;
  }

  default Boolean getNetworkDisabled() {
    return null;
  }

  default String getNetworkMode() {
    return null;
  }

  default DockerPortBinding[] getPortBindings() {
    return null;
  }

  default Boolean getPublishAllPorts() {
    return null;
  }

  default boolean isPublishAllPorts() {
    return Boolean.TRUE.equals(getPublishAllPorts());
  }

  default DockerVolumeBinding[] getVolumeBindings() {
    return null;
  }

  default DockerVolumesFrom[] getVolumesFrom() {
    return null;
  }

  default Boolean getStdinOnce() {
    return null;
  }

  default DockerLabel[] getLabels() {
    return null;
  }

  /**
   * A config that gives no setting; subclasses override the ones they give.
   */
  class Adapter implements DockerAgentContainerConfig {
  }
}
