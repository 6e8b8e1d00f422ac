/*
 * Declares what the agent does with one Docker daemon: connecting and disconnecting, listening to
 * its events, listing and finding images and containers, removing volumes, pulling and building
 * images, logging in to a registry and creating deployments from run configurations. Pulls come in
 * two forms, one reporting progress through a callback and one completing a future.
 */
package com.intellij.docker.agent;

import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;

/**
 * The agent's connection to one Docker daemon.
 */
public interface DockerAgent {
  void setLogSettings(AgentLogSettings settings);

  /**
   * Takes the daemon's location along with the logger and error handler the agent reports through.
   */
  void connect(DockerAgentConfig config, CloudAgentLogger logger, CloudAgentErrorHandler errorHandler);

  void disconnect();

  boolean isConnected();

  void attachEventListener(DockerEvent.Listener listener);

  DockerAgentApplication[] getApplications();

  DockerAgentApplication[] getImages(String label);

  DockerAgentApplication[] getContainers();

  DockerAgentApplication findContainer(String containerId);

  void removeVolume(String volumeName);

  OngoingProcess pullImage(DockerAgentRepositoryConfig repositoryConfig, DockerAgentProgressCallback progressCallback);

  CompletableFuture<BlockingQueue<byte[]>> asyncPullImage(DockerAgentRepositoryConfig repositoryConfig);

  DockerImageBuilder createImageBuilder();

  void imageRegistryAuth(DockerAuthConfig authConfig);

  DockerAgentDeployment createDeployment(DockerAgentDeploymentConfig config, CloudAgentLoggingHandler loggingHandler,
                                         DockerAgentPathMapper pathMapper);
}
