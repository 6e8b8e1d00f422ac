/*
 * Per-deployment settings holding only the chosen container type; the configurator presets it, the
 * editor reads and writes it, and the runtime turns it into an id for the agent.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.javaee.cloudbees.CBContainerType;
import com.intellij.javaee.cloudbees.CBDeploymentModelData;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurationBase;

public class CBDeploymentConfiguration
  extends DeploymentConfigurationBase<CBDeploymentConfiguration> implements CBDeploymentModelData {

  private CBContainerType myContainerType;

  public CBContainerType getContainerType() {
    return myContainerType;
  }

  public void setContainerType(CBContainerType containerType) {
    myContainerType = containerType;
  }
}
