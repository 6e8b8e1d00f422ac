package com.intellij.docker.agent;

/**
 * A repository to pull from or push to: its qualified name, an optional tag and credentials.
 */
public interface DockerAgentRepositoryConfig {
  String getQualifiedRepository();

  String getTag();

  /**
   * The repository with its tag, e.g. "registry:5000/app:1.0".
   */
  String getQualifiedTag();

  DockerAuthConfig getAuthConfig();
}
