// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment;

import javax.swing.Icon;

public class DeploymentStatus {
  private final Icon icon;
  private final String presentableText;
  private final boolean transition;

  public DeploymentStatus(Icon icon, String presentableText, boolean transition) {
    this.icon = icon;
    this.presentableText = presentableText;
    this.transition = transition;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getPresentableText() {
    return presentableText;
  }

  public boolean isTransition() {
    return transition;
  }
}
