// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

public interface CloudRemoteApplication {
  /** Abstract, as parts' interfaces that extend this one declare it again. */
  String getName();

  default String getWebUrl() {
    return null;
  }
}
