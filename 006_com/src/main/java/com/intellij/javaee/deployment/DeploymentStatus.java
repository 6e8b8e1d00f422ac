package com.intellij.javaee.deployment;

import com.intellij.javaee.J2EEBundle;

/** The state of one deployment on a server, as the deployment manager keeps it. */
public enum DeploymentStatus {
  DEPLOYED("deployment.status.deployed"),
  NOT_DEPLOYED("deployment.status.not.deployed"),
  FAILED("deployment.status.failed"),
  UNKNOWN("deployment.status.unknown"),
  ACTIVATING("deployment.status.activating"),
  DISCONNECTED("deployment.status.disconnected"),
  PREPARED("deployment.status.prepared");

  private final String myKey;

  DeploymentStatus(String key) {
    myKey = key;
  }

  /** The icon of a deployment in this state: its source's icon (the state is told by the description). */
  public javax.swing.Icon getIcon(javax.swing.Icon sourceIcon) {
    return sourceIcon;
  }

  public String getDescription() {
    return J2EEBundle.message(myKey);
  }
}
