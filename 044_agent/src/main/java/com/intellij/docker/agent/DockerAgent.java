package com.intellij.docker.agent;

/**
 * The agent's connection to one Docker daemon.
 */
public interface DockerAgent {
  boolean isConnected();

  DockerAgentApplication[] getApplications();
}
