package com.intellij.docker.agent;

/**
 * Where the daemon is: its API URL (tcp, http, https, unix or npipe) and, for TLS, the folder of
 * the client certificates.
 */
public interface DockerAgentConfig {
  String getApiUrl();

  String getCertificatesPath();
}
