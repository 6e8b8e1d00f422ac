// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;

public interface RemoteServer<C> {
  default String getName() {
    return "";
  }

  default C getConfiguration() {
    return null;
  }

  default ServerType<C> getType() {
    return null;
  }
}
