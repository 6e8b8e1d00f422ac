package com.intellij.docker.agent;

/**
 * Reports the progress of a pull or push.
 */
public interface DockerAgentProgressCallback {
  void step(String status, long current, long total);

  void succeeded(String message);

  void failed(String message);
}
