// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;

import java.util.ArrayList;
import java.util.List;

/** The servers that the user set up, kept in memory. */
public class RemoteServersManager {
  private final List<RemoteServer<?>> myServers = new ArrayList<>();

  public static RemoteServersManager getInstance() {
    return host.Registry.service(RemoteServersManager.class);
  }

  public synchronized List<RemoteServer<?>> getServers() {
    return new ArrayList<>(myServers);
  }

  /** The servers of that type. */
  @SuppressWarnings("unchecked")
  public synchronized <C> List<RemoteServer<C>> getServers(ServerType<C> type) {
    List<RemoteServer<C>> result = new ArrayList<>();
    for (RemoteServer<?> server : myServers) {
      if (server.getType() == type) result.add((RemoteServer<C>)server);
    }
    return result;
  }

  /** The server of that type and name, else null. */
  public synchronized <C> RemoteServer<C> findByName(String name, ServerType<C> type) {
    for (RemoteServer<C> server : getServers(type)) {
      if (server.getName().equals(name)) return server;
    }
    return null;
  }

  public synchronized void addServer(RemoteServer<?> server) {
    myServers.add(server);
  }

  /** A new server of that type with the type's default configuration; it is not added to the servers. */
  public <C> RemoteServer<C> createServer(ServerType<C> type, String name) {
    C configuration = type.createDefaultConfiguration();
    return new RemoteServer<>() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public C getConfiguration() {
        return configuration;
      }

      @Override
      public ServerType<C> getType() {
        return type;
      }
    };
  }
}
