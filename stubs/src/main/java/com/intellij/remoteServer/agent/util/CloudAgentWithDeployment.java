// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

public interface CloudAgentWithDeployment<C, R, D> extends CloudAgentBase {
  default void connect(C config, CloudAgentCallback callback, CloudAgentLogger logger, CloudAgentErrorHandler errorHandler) {
  }

  default CloudAgentDeployment createDeployment(D deploymentConfig, CloudAgentLoggingHandler loggingHandler) {
    return null;
  }
}
