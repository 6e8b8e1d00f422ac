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

  /** Shows, in the run configuration's editor, whether the source is built before the run; the stand-in has no editor. */
  public void updateBuildBeforeRunOption(javax.swing.JComponent runConfigurationEditorComponent, com.intellij.openapi.project.Project project,
                                         S source, boolean select) {
  }
}
