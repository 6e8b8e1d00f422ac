// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

public interface CloudDeploymentNameProvider {
  CloudDeploymentNameProvider DEFAULT_NAME_PROVIDER = DeploymentSource::getPresentableName;

  String getDeploymentName(DeploymentSource source);
}
