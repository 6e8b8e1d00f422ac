package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;

/**
 * Deploys through the server's management agent. Native deployment hands the archive's content to the server; staging
 * (remote servers only) copies the source to the staging folder first; without a method the server is given the path.
 */
public class JBossDeploymentProvider extends JavaeeDeploymentProvider {
  public static final DeploymentMethod NATIVE = new DeploymentMethod("Native");
  public static final DeploymentMethod STAGING = new DeploymentMethod("Staging");

  private final boolean myLocal;

  public JBossDeploymentProvider(boolean local) {
    myLocal = local;
  }

  @Override
  public DeploymentMethod[] getAvailableMethods() {
    return myLocal ? new DeploymentMethod[]{NATIVE} : new DeploymentMethod[]{STAGING, NATIVE};
  }
}
