package com.intellij.javaee.oss.agent;

/** What a vendor agent reports of one deployment, by the deployment's name and the status's name. */
public interface AgentDeploymentCallback extends com.intellij.javaee.process.JavaeeProcessObjectListener {
  void setDeploymentStatus(String deploymentName, String statusName);

  void setDeploymentStatusWithMessage(String deploymentName, String statusName, String message);

  void setDeploymentStatusWithError(String deploymentName, String statusName, Exception error);

  AgentDeploymentCallbackExtension getExtension();
}
