// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;

public interface ServerConnection<D> {
  default void connectIfNeeded(ServerConnector.ConnectionCallback<D> callback) {
  }

  default DeploymentLogManager getLogManager(Project project, Deployment deployment) {
    return null;
  }
}
