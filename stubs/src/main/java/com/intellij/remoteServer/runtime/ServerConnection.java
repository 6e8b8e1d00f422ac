// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;

public interface ServerConnection<D> {
  default void connectIfNeeded(ServerConnector.ConnectionCallback<D> callback) {
  }

  default com.intellij.remoteServer.configuration.RemoteServer<?> getServer() {
    return null;
  }

  default ConnectionStatus getStatus() {
    return ConnectionStatus.DISCONNECTED;
  }

  /**
   * Runs the callback at once with no fetch here; the platform's connection first asks the server.
   */
  default void computeDeployments(Runnable onFinished) {
    onFinished.run();
  }

  default java.util.Collection<Deployment> getDeployments() {
    return java.util.List.of();
  }

  default String getStatusText() {
    return getStatus().toString();
  }

  default void disconnect() {
  }

  default DeploymentLogManager getLogManager(Project project, Deployment deployment) {
    return null;
  }
}
