package com.intellij.docker.deploymentSource;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.deployment.SingletonDeploymentSourceType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A Docker deployment source (a Dockerfile, an image or a Compose file) and the check of the settings it needs.
 */
public abstract class DockerSingletonDeploymentSourceType extends SingletonDeploymentSourceType {
  protected DockerSingletonDeploymentSourceType(@NotNull String id, @NotNull String presentableName, @NotNull Icon icon) {
    super(id, presentableName, icon);
  }

  public abstract void checkDeploymentConfiguration(@NotNull Project project, @NotNull DockerDeploymentConfiguration configuration)
    throws RuntimeConfigurationException;
}
