package com.intellij.docker.agent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dockerjava.api.DockerClient;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

/**
 * What the containers and images of one agent share: its client, logger, error handler and pipes.
 */
public interface DockerAgentContext {
  DockerAgent getAgent();

  DockerClientExt getClientExt();

  DockerClient getClient();

  CloudAgentErrorHandler getErrorHandler();

  DockerAgentLogManager getLogManager();

  CloudAgentLogger getLogger();

  default ObjectMapper getObjectMapper() {
    return getClientExt().getObjectMapper();
  }

  default boolean isConnected() {
    return getAgent().isConnected();
  }

  /**
   * The client together with the object mapper that reads and writes its JSON.
   */
  interface DockerClientExt extends Closeable {
    @NotNull
    ObjectMapper getObjectMapper();

    @NotNull
    DockerClient getDockerClient();
  }
}
