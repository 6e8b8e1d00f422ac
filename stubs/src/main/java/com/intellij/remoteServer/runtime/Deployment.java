// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;

/**
 * Each method has a fixed default here; the platform's interface leaves most to implementations.
 */
public interface Deployment {
  default String getName() {
    return "";
  }

  default DeploymentRuntime getRuntime() {
    return null;
  }

  default ServerConnection<?> getConnection() {
    return null;
  }

  default com.intellij.remoteServer.runtime.deployment.DeploymentLogManager getOrCreateLogManager(com.intellij.openapi.project.Project project) {
    return null;
  }

  default com.intellij.remoteServer.runtime.deployment.DeploymentStatus getStatus() {
    return null;
  }

  default String getStatusText() {
    return null;
  }

  default void setStatus(com.intellij.remoteServer.runtime.deployment.DeploymentStatus status, String statusText) {
  }
}
