// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

public interface ArtifactDeploymentSource extends DeploymentSource {
  default Artifact getArtifact() {
    return null;
  }
}
