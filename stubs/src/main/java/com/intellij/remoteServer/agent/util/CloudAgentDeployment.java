// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

public interface CloudAgentDeployment extends CloudAgentApplication {
  default void deploy(CloudAgentDeploymentCallback callback) {
  }
}
