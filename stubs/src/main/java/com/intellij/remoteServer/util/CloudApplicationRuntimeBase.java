// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;

public class CloudApplicationRuntimeBase extends CloudApplicationRuntime {
  private final ServerTaskExecutor taskExecutor;

  public CloudApplicationRuntimeBase(ServerTaskExecutor taskExecutor, String applicationName) {
    super(applicationName);
    this.taskExecutor = taskExecutor;
  }

  public ServerTaskExecutor getTaskExecutor() {
    return taskExecutor;
  }

  protected CloudAgentApplication getApplication() {
    return null;
  }

  /**
   * Does nothing here and never calls the callback, unlike the platform's deploy.
   */
  public void deploy(ServerRuntimeInstance.DeploymentOperationCallback callback) {
  }
}
