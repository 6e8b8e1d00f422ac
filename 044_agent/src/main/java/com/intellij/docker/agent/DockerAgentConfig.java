package com.intellij.docker.agent;

import com.intellij.docker.agent.settings.DockerPathMapping;

import java.util.List;

/**
 * Where the daemon is: its API URL (tcp, http, https, unix or npipe) and, for TLS, the folder of
 * the client certificates.
 */
public interface DockerAgentConfig {
  String getApiUrl();

  String getCertificatesPath();

  /** The local folders that the daemon's virtual machine mounts, and where; none for a daemon on this machine. */
  default List<? extends DockerPathMapping> getPathMappings() {
    return List.of();
  }
}
