// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;

import java.util.Collection;
import java.util.List;

public interface CloudDeploymentRuntimeProvider {
  default ServerType<?> getServerType() {
    return null;
  }

  default Collection<DeploymentSource> getDeploymentSources(Project project) {
    return List.of();
  }

  default CloudDeploymentRuntime createDeploymentRuntime(DeploymentSource deploymentSource,
                                                         CloudMultiSourceServerRuntimeInstance<?, ?, ?, ?> serverRuntimeInstance,
                                                         DeploymentTask<? extends CloudDeploymentNameConfiguration> task,
                                                         DeploymentLogManager logManager) {
    return null;
  }
}
