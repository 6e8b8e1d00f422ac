package com.intellij.javaee.oss.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;

/** A server model that prepares a deployment's files before the admin deploys them (uploads or copies them first). */
public interface JavaeeDeployPreparer {
  /** The path the server deploys from, for the deployment at the local path; {@code firstDeploy} where it is no redeploy. */
  String prepareDeployment(String sourcePath, boolean firstDeploy) throws RuntimeConfigurationException;
}
