/*
 * Connects an agent to a unix socket path inside a new temporary folder, where no file exists. The
 * test checks that the agent stays unconnected and that exactly one error names the socket path.
 */
package com.intellij.docker.agent;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Connecting to a socket where no daemon listens leaves the agent unconnected and reports the
 * failure, naming the socket, to the error handler.
 */
class DockerAgentImplTest {

  @Test
  void connectWithoutDaemonReportsIt(@TempDir Path dir) {
    final String apiUrl = "unix://" + new File(dir.toFile(), "docker.sock").getAbsolutePath();
    final List<String> errors = new ArrayList<>();
    final DockerAgentImpl agent = new DockerAgentImpl();
    agent.connect(new DockerAgentConfig() {
      @Override
      public String getApiUrl() {
        return apiUrl;
      }

      @Override
      public String getCertificatesPath() {
        return null;
      }
    }, new com.intellij.remoteServer.agent.util.CloudAgentLogger() {
    }, errors::add);

    assertFalse(agent.isConnected());
    assertEquals(1, errors.size());
    assertTrue(errors.get(0).contains(new File(dir.toFile(), "docker.sock").getPath()), errors.get(0));
  }
}
