package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;

import java.util.EventListener;

/** Told when a deployment's status on a server instance changes. */
public interface JavaeeDeploymentListener extends EventListener {
  void deploymentStatusChanged(DeploymentModel deployment, DeploymentStatus status, CommonModel configuration);
}
