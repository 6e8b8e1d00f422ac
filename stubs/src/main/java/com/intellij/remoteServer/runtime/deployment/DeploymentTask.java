// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

public interface DeploymentTask<D> {
  default DeploymentSource getSource() {
    return null;
  }

  default D getConfiguration() {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }
}
