// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;

public interface ArtifactDeploymentSource extends DeploymentSource,
                                                  com.intellij.remoteServer.configuration.deployment.ArtifactDeploymentSource {
  @Override
  default Artifact getArtifact() {
    return null;
  }

  default ArtifactPointer getArtifactPointer() {
    return null;
  }

  /** Whether the artifact is built before it is deployed. */
  default boolean isBuildNeeded() {
    return false;
  }
}
