// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.remoteServer.configuration.RemoteServer;

/** The host's connections to remote servers; the stand-in host opens none. */
public class ServerConnectionManager {
  public static ServerConnectionManager getInstance() {
    return new ServerConnectionManager();
  }

  public <C> ServerConnection getConnection(RemoteServer<C> server) {
    return null;
  }

  public <C> ServerConnection createTemporaryConnection(RemoteServer<C> server) {
    return new ServerConnection() {};
  }
}
