// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment;

public class DeploymentRuntime {

  public interface UndeploymentTaskCallback extends com.intellij.remoteServer.runtime.ServerTaskExecutor.ErrorCallback {
    default void succeeded() {
    }

    @Override
    default void errorOccurred(String errorMessage) {
    }
  }

  public DeploymentRuntime getParent() {
    return null;
  }

  public boolean isUndeploySupported() {
    return false;
  }

  /**
   * Never calls the callback here, unlike platform runtimes.
   */
  public void undeploy(UndeploymentTaskCallback callback) {
  }
}
