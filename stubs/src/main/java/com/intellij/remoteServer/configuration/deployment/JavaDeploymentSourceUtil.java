// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.List;

public class JavaDeploymentSourceUtil {
  public static JavaDeploymentSourceUtil getInstance() {
    return new JavaDeploymentSourceUtil();
  }

  public List<DeploymentSource> createArtifactDeploymentSources(Project project, ArtifactType[] artifactTypes) {
    return List.of();
  }
}
