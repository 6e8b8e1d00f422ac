// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.ServerType;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;

public class CloudApplicationRuntime extends DeploymentRuntime {
  private final String applicationName;

  public CloudApplicationRuntime(String applicationName) {
    this.applicationName = applicationName;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public CloudApplicationRuntime getParent() {
    return null;
  }

  protected ServerType<?> getCloudType() {
    return null;
  }

  protected CloudNotifier getCloudNotifier() {
    return new CloudNotifier(getApplicationName());
  }

  private Deployment deploymentModel;

  public void setDeploymentModel(Deployment deployment) {
    deploymentModel = deployment;
  }

  public Deployment getDeploymentModel() {
    return deploymentModel;
  }

  protected CloudConfigurationBase<?> getServerConfiguration() {
    return null;
  }

  protected com.intellij.remoteServer.runtime.ServerTaskExecutor getTaskExecutor() {
    return null;
  }

  public AgentTaskExecutor getAgentTaskExecutor() {
    return null;
  }

  public com.intellij.remoteServer.runtime.deployment.DeploymentLogManager getDeploymentLogManager(Project project) {
    return null;
  }

  public com.intellij.remoteServer.runtime.deployment.DeploymentStatus getStatus() {
    return null;
  }

  public String getStatusText() {
    return null;
  }

  /** Shows a log of the application; the stand-in host shows none. */
  public static class LoggingTask {
    public LoggingTask(CloudApplicationRuntime runtime) {
    }

    protected void run(CloudAgentLoggingHandler loggingHandler) {
    }

    /**
     * Does nothing in this stub, so run is never called; the platform's task runs it with a
     * logging handler on a server connection.
     */
    public void perform(Project project, Runnable activityListener) {
    }
  }
}
