// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import javax.swing.Icon;

/** A source type of which there is only one source, such as "the Dockerfile of the configuration". */
public class SingletonDeploymentSourceType extends DeploymentSourceType<DeploymentSource> {
  private final String presentableName;
  private final Icon icon;
  private final DeploymentSource source = new DeploymentSource() {
    @Override
    public String getPresentableName() {
      return presentableName;
    }

    @Override
    public Icon getIcon() {
      return icon;
    }

    @Override
    public boolean isValid() {
      return true;
    }

    @Override
    public DeploymentSourceType<?> getType() {
      return SingletonDeploymentSourceType.this;
    }
  };

  protected SingletonDeploymentSourceType(String id, String presentableName, Icon icon) {
    super(id);
    this.presentableName = presentableName;
    this.icon = icon;
  }

  public DeploymentSource getSingletonSource() {
    return source;
  }

  public String getPresentableName() {
    return presentableName;
  }
}
