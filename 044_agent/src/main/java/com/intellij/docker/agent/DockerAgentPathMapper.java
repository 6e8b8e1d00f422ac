package com.intellij.docker.agent;

/**
 * Maps the paths of the run configuration to host paths the daemon sees, and back.
 */
public interface DockerAgentPathMapper {
  String expandPath(String target);

  String collapsePath(String target);
}
