package com.intellij.javaee.customDeployment;

import com.intellij.javaee.deployment.DeploymentSource;

import java.util.Collection;

/** The deployments being edited, as a custom provider's action sees and adds to them. */
public interface DeploymentSourcesCollection {
  Collection<DeploymentSource> getItems();

  void addItem(DeploymentSource item);
}
