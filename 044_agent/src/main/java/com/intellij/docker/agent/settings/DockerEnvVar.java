package com.intellij.docker.agent.settings;

/**
 * An environment variable of a container.
 */
public interface DockerEnvVar {
  String getName();

  String getValue();
}
