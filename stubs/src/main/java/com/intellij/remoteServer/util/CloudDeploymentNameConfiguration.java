// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurationBase;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

public class CloudDeploymentNameConfiguration<Self extends CloudDeploymentNameConfiguration<Self>> extends DeploymentConfigurationBase<Self> {
  private String deploymentName;

  public String getDeploymentName() {
    return deploymentName;
  }

  public void setDeploymentName(String deploymentName) {
    this.deploymentName = deploymentName;
  }

  protected String getDefaultDeploymentSourceName(DeploymentSource deploymentSource) {
    return deploymentSource.getPresentableName();
  }
}
