package com.intellij.docker.agent;

/**
 * The credentials for a registry.
 */
public interface DockerAuthConfig {
  String getServerAddress();

  String getUsername();

  String getPassword();

  String getEmail();
}
