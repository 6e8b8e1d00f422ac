package com.intellij.docker.agent.settings;

/**
 * The volumes of another container, mounted read-only or read-write.
 */
public interface DockerVolumesFrom {
  String getContainerId();

  boolean isReadOnly();
}
