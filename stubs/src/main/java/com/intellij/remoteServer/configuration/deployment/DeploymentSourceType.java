// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jdom.Element;

public class DeploymentSourceType<S extends DeploymentSource> {
  public static final ExtensionPointName<DeploymentSourceType<?>> EP_NAME =
    ExtensionPointName.create("com.intellij.remoteServer.configuration.deployment.DeploymentSourceType");
  private final String id;

  protected DeploymentSourceType(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public S load(Element tag, Project project) {
    return null;
  }

  public void save(S source, Element tag) {
  }
}
