// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.deployment;

import com.intellij.remoteServer.runtime.Deployment;

/** The host's deployment; it keeps the name it is shown under. */
public class DeploymentImpl implements Deployment {
  private final String name;
  private String presentableName;

  public DeploymentImpl(String name) {
    this.name = name;
    presentableName = name;
  }

  @Override
  public String getName() {
    return name;
  }

  public String getPresentableName() {
    return presentableName;
  }

  public void setPresentableName(String presentableName) {
    this.presentableName = presentableName;
  }
}
