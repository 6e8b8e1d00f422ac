// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

import java.io.File;

public interface CloudAgentDeploymentConfig {
  default String getDeploymentName() {
    return null;
  }

  default File getFile() {
    return null;
  }
}
