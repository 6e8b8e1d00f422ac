package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.agent.DeploymentData;

/** A connected server's own deployments: their names, listing and undeploying one by name. */
public interface JavaeeServerDeployExtension extends JavaeeServerExtension {
  String getDeploymentName(DeploymentModel model);

  DeploymentData[] getDeployments();

  void undeploy(String deploymentName);
}
