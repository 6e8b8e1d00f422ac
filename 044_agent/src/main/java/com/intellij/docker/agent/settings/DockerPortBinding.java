package com.intellij.docker.agent.settings;

/**
 * A container port published on the host; a null host port lets the daemon choose one.
 */
public interface DockerPortBinding {
  int getContainerPort();

  String getProtocol();

  String getHostIp();

  Integer getHostPort();
}
