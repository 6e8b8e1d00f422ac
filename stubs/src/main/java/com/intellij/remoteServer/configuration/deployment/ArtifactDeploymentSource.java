// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.packaging.artifacts.Artifact;

/** A deployment source that is an artifact of the project. */
public interface ArtifactDeploymentSource extends DeploymentSource {
  default Artifact getArtifact() {
    return null;
  }
}
