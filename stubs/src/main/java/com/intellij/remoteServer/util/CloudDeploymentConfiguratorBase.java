// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;

public class CloudDeploymentConfiguratorBase<D, S> extends DeploymentConfigurator<D, S> {
  private final Project project;

  protected CloudDeploymentConfiguratorBase(Project project, ServerType<S> serverType) {
    this.project = project;
  }

  protected Project getProject() {
    return project;
  }
}
