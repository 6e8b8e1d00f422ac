// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ServerConnectionImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's connections to remote servers: one kept per server, which connects through its server type's connector. */
public class ServerConnectionManager {
  private final Map<RemoteServer<?>, ServerConnection<?>> myConnections = new ConcurrentHashMap<>();

  public static ServerConnectionManager getInstance() {
    return host.Registry.service(ServerConnectionManager.class);
  }

  public <C> ServerConnection getConnection(RemoteServer<C> server) {
    return myConnections.get(server);
  }

  public <C> ServerConnection getOrCreateConnection(RemoteServer<C> server) {
    return myConnections.computeIfAbsent(server, ServerConnectionImpl::new);
  }

  /** A connection of its own to the server, not kept. */
  public <C> ServerConnection createTemporaryConnection(RemoteServer<C> server) {
    return new ServerConnectionImpl<>(server);
  }
}
