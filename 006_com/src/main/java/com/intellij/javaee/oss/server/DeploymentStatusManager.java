package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentManager;

/** Asks a server instance again for the states of all its configuration's deployments (when it connects, or the server says they changed). */
public class DeploymentStatusManager {
  private JavaeeServerInstance myServerInstance;

  /** The instance whose deployments are asked about: set once it exists, as it is made with this manager. */
  public void setServerInstance(JavaeeServerInstance serverInstance) {
    myServerInstance = serverInstance;
  }

  public JavaeeServerInstance getServerInstance() {
    return myServerInstance;
  }

  public void updateAllDeploymentStatus() {
    JavaeeServerInstance instance = myServerInstance;
    if (instance == null) return;
    DeploymentManager.getInstance(instance.getProject()).updateAllDeploymentStatus(instance, instance.getCommonModel());
  }
}
