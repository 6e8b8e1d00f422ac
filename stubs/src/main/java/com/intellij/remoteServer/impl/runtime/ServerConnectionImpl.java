// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime;

import com.intellij.remoteServer.runtime.ServerConnection;

/** The host's connection to a server; the stand-in keeps no deployment logs. */
public class ServerConnectionImpl<D> implements ServerConnection<D> {
  public void disposeAllLogs(String deploymentName) {
  }
}
