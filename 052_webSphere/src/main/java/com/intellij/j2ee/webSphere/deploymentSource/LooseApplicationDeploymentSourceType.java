/*
 * Converts a loose application deployment source to and from a settings tag: save stores only its
 * artifact's name, and load rebuilds a pointer to that artifact by name within the given project.
 */
package com.intellij.j2ee.webSphere.deploymentSource;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The loose application source kind: an artifact deployed in place, saved by the artifact's name. */
public class LooseApplicationDeploymentSourceType extends DeploymentSourceType<LooseApplicationDeploymentSource> {
  /**
   * Save and load must use the same attribute, or load finds no artifact name in tags that save
   * wrote.
   */
  @NonNls private static final String NAME_ATTRIBUTE = "name";

  public LooseApplicationDeploymentSourceType() {
    super("websphere-loose-application");
  }

  @Override
  public LooseApplicationDeploymentSource load(@NotNull Element tag, @NotNull Project project) {
    return new LooseApplicationDeploymentSource(ArtifactPointerManager.getInstance(project).createPointer(tag.getAttributeValue(NAME_ATTRIBUTE)));
  }

  @Override
  public void save(@NotNull LooseApplicationDeploymentSource source, @NotNull Element tag) {
    tag.setAttribute(NAME_ATTRIBUTE, source.getArtifactPointer().getArtifactName());
  }
}
