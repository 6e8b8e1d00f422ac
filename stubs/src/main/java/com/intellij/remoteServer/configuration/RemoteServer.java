// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration;

public interface RemoteServer<C> {
  default String getName() {
    return "";
  }

  default C getConfiguration() {
    return null;
  }
}
