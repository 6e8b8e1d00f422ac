package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;

/** Where an admin puts the state of a deployment it deployed, undeployed or asked about. */
public interface JavaeeAdminDeployCallback {
  void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status);

  void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status, String message);

  void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status, Exception error);
}
