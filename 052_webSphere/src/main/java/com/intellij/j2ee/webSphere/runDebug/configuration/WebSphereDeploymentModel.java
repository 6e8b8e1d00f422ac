package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelWithContext;
import com.intellij.javaee.run.configuration.CommonModel;
import org.jetbrains.annotations.NotNull;

/** A deployment to WebSphere: its context root, and whether the EJB deploy tool runs on it (full profile). */
public class WebSphereDeploymentModel extends JavaeeDeploymentModelWithContext {
  public boolean EJB_DEPLOY_TOOL_ENABLED = false;

  public WebSphereDeploymentModel(@NotNull CommonModel parentConfiguration, @NotNull DeploymentSource source) {
    super(parentConfiguration, source);
  }
}
