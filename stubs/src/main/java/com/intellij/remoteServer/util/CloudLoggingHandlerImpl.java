// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;

public class CloudLoggingHandlerImpl implements CloudAgentLoggingHandler {
  public CloudLoggingHandlerImpl(DeploymentLogManager logManager) {
  }
}
