// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.remoteServer.runtime.log.LoggingHandler;

public interface DeploymentLogManager {
  LoggingHandler getMainLoggingHandler();
}
