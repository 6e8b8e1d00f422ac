package com.intellij.javaee.customDeployment;

import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.openapi.project.Project;

/** Deployment sources of a kind of its own that a server offers beside artifacts, modules and files, saved by their type. */
public abstract class CustomDeploymentProvider {
  public abstract boolean isSourceProvided(DeploymentSource source);

  public abstract CustomDeploymentActionHandler createActionHandler(DeploymentSourcesCollection sources, Project project);
}
