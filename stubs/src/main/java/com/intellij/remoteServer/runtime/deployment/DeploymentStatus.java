// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment;

import javax.swing.Icon;
import java.util.function.Supplier;

public class DeploymentStatus {
  /**
   * The fixed statuses carry no icon in this stub, unlike the platform's, which give each one.
   */
  public static final DeploymentStatus DEPLOYED = new DeploymentStatus(null, "Deployed", false);
  public static final DeploymentStatus NOT_DEPLOYED = new DeploymentStatus(null, "Not deployed", false);
  public static final DeploymentStatus DEPLOYING = new DeploymentStatus(null, "Deploying", true);
  public static final DeploymentStatus UNDEPLOYING = new DeploymentStatus(null, "Undeploying", true);

  private final Icon icon;
  private final Supplier<String> presentableText;
  private final boolean transition;

  public DeploymentStatus(Icon icon, String presentableText, boolean transition) {
    this(icon, () -> presentableText, transition);
  }

  public DeploymentStatus(Icon icon, Supplier<String> presentableText, boolean transition) {
    this.icon = icon;
    this.presentableText = presentableText;
    this.transition = transition;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getPresentableText() {
    return presentableText.get();
  }

  public boolean isTransition() {
    return transition;
  }
}
