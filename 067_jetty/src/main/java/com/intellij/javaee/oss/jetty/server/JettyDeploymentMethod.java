package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/** A way of handing a deployment to the server: it writes and places (or removes) what the server picks up. */
public abstract class JettyDeploymentMethod extends DeploymentMethod {
  protected JettyDeploymentMethod(String name) {
    super(name);
  }

  public abstract boolean deploy(DeploymentModel deploymentModel, File source, JettyServerModel serverModel)
    throws IOException, RuntimeConfigurationException;

  public abstract boolean undeploy(DeploymentModel deploymentModel, File source, JettyServerModel serverModel);

  /** The remote model's targets the method needs set up. */
  public abstract Collection<String> getRequiredRemoteTargetNames();
}
