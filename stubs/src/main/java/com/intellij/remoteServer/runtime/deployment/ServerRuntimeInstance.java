// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;

public class ServerRuntimeInstance<D> {
  public interface DeploymentOperationCallback extends ServerTaskExecutor.ErrorCallback {
    default com.intellij.remoteServer.runtime.Deployment succeeded(DeploymentRuntime deployment) {
      return null;
    }

    @Override
    default void errorOccurred(String errorMessage) {
    }
  }

  public String getDeploymentName(DeploymentSource source, D configuration) {
    return source.getPresentableName();
  }

  /**
   * Never calls the callback here, unlike platform instances, which report through it.
   */
  public void deploy(DeploymentTask<D> task, DeploymentLogManager logManager, DeploymentOperationCallback callback) {
  }

  public void disconnect() {
  }
}
