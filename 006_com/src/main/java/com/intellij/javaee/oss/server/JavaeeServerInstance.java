package com.intellij.javaee.oss.server;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import java.util.List;

/** A server instance of the application-server integrations: it deploys through its admin and reports the deployments' states. */
public interface JavaeeServerInstance extends J2EEServerInstance {
  void deploy(DeploymentModel deploymentModel);

  void undeploy(DeploymentModel deploymentModel);

  void updateDeploymentStatus(DeploymentModel deploymentModel);

  void cleanDeployments(List<DeploymentModel> deploymentModels);

  Project getProject();

  ProcessHandler getProcessHandler();

  /** The admin's extra services while connected, else null. */
  JavaeeServerExtension getExtension();
}
