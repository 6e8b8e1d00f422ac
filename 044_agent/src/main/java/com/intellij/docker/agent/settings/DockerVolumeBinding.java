package com.intellij.docker.agent.settings;

/**
 * A container path, bound to a host path or, without one, an anonymous volume.
 */
public interface DockerVolumeBinding {
  String getContainerPath();

  String getHostPath();

  boolean isReadOnly();
}
