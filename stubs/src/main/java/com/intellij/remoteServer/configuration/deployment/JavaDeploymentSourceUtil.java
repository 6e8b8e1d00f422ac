// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.List;

public class JavaDeploymentSourceUtil {
  public static JavaDeploymentSourceUtil getInstance() {
    // A new instance on each call here, where the platform returns its one application service.
    return new JavaDeploymentSourceUtil();
  }

  /** A source for each of the project's artifacts of one of the types. */
  public List<DeploymentSource> createArtifactDeploymentSources(Project project, ArtifactType[] artifactTypes) {
    List<DeploymentSource> sources = new java.util.ArrayList<>();
    for (Artifact artifact : ArtifactManager.getInstance(project).getSortedArtifacts()) {
      for (ArtifactType type : artifactTypes) {
        if (artifact.getArtifactType() != null && artifact.getArtifactType().getClass() == type.getClass()) {
          sources.add(new com.intellij.javaee.deployment.ArtifactDeploymentSource() {
            @Override
            public Artifact getArtifact() {
              return artifact;
            }

            @Override
            public String getPresentableName() {
              return artifact.getName();
            }

            @Override
            public java.io.File getFile() {
              String path = artifact.getOutputFilePath();
              return path == null ? null : new java.io.File(path);
            }
          });
          break;
        }
      }
    }
    return sources;
  }
}
