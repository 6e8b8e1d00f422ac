// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

public interface CloudAgentConfigBase {

  default String getEmail() {
    return null;
  }

  default String getPasswordSafe() {
    return null;
  }
}
