package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelWithContext;
import com.intellij.javaee.run.configuration.CommonModel;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** A deployment to Jetty: its context path, given or (by default) the server's own for the file. */
public class JettyDeploymentModel extends JavaeeDeploymentModelWithContext {
  public JettyDeploymentModel(@NotNull CommonModel parentConfiguration, @NotNull DeploymentSource source) {
    super(parentConfiguration, source);
  }

  /** The context path: the one given, else the server's for the file (its name without .war), with a leading '/'. */
  public String getFinalContextRoot(File source) {
    String root = isDefaultContextRoot() ? null : getContextRoot();
    if (root == null || root.isEmpty()) {
      root = ((JettyServerModel)getCommonModel().getServerModel()).getServerSpecificContext(source);
    }
    return root.startsWith("/") ? root : "/" + root;
  }
}
