// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.log;

import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;

import java.util.List;

public class DeploymentLogManagerImpl implements DeploymentLogManager {
  @Override
  public LoggingHandlerImpl getMainLoggingHandler() {
    return new LoggingHandlerImpl("");
  }

  public boolean isMainHandlerVisible() {
    return false;
  }

  public List<LoggingHandlerBase> getAdditionalLoggingHandlers() {
    return List.of();
  }
}
