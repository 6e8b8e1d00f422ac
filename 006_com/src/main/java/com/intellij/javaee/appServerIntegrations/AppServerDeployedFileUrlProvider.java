package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import org.jetbrains.annotations.Nullable;

/** Where a running server serves a deployed file: the URL of a path in a deployment. */
public interface AppServerDeployedFileUrlProvider {
  @Nullable
  String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deployment, String relativePath);
}
