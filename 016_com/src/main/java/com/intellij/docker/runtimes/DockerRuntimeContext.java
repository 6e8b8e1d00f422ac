/*
 * Gives the runtimes of one Docker server a single handle to it. Each getter forwards to the
 * server instance at the moment it is called, so the agent, configuration and executors are read
 * from the server each time.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.DockerAgent;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.util.AgentTaskExecutor;

import org.jetbrains.annotations.NotNull;

/** What the runtimes of one connected Docker server share: its agent, settings and executors. */
public class DockerRuntimeContext {
  /**
   * The one server instance that every getter reads from.
   */
  private final DockerServerRuntimeInstance myServerInstance;

  public DockerRuntimeContext(@NotNull DockerServerRuntimeInstance serverInstance) {
    myServerInstance = serverInstance;
  }

  public DockerAgent getAgent() {
    return myServerInstance.getAgent();
  }

  @NotNull
  public DockerCloudConfiguration getServerConfiguration() {
    return myServerInstance.getConfiguration();
  }

  public ServerTaskExecutor getServerExecutor() {
    return myServerInstance.getTaskExecutor();
  }

  public AgentTaskExecutor getAgentExecutor() {
    return myServerInstance.getDockerAgentTaskExecutor();
  }
}
