// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;

import java.util.List;

public class RemoteServersManager {
  public static RemoteServersManager getInstance() {
    return new RemoteServersManager();
  }

  public List<RemoteServer<?>> getServers() {
    return List.of();
  }

  /** The servers of that type. */
  public <C> List<RemoteServer<C>> getServers(ServerType<C> type) {
    return List.of();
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
    };
  }
}
