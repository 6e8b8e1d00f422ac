// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime;

import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ConnectionStatus;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;

/** The host's connection to a server: it connects once through the server type's connector of the server; it keeps no deployment logs. */
public class ServerConnectionImpl<D> implements ServerConnection<D> {
  private final RemoteServer<?> myServer;
  private volatile ServerRuntimeInstance<D> myRuntimeInstance;

  public ServerConnectionImpl() {
    this(null);
  }

  public ServerConnectionImpl(RemoteServer<?> server) {
    myServer = server;
  }

  @Override
  public RemoteServer<?> getServer() {
    return myServer;
  }

  @Override
  public ConnectionStatus getStatus() {
    // Never CONNECTING here, unlike the platform's connection, which reports it while a connect is
    // under way.
    return myRuntimeInstance != null ? ConnectionStatus.CONNECTED : ConnectionStatus.DISCONNECTED;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void connectIfNeeded(ServerConnector.ConnectionCallback<D> callback) {
    ServerRuntimeInstance<D> instance = myRuntimeInstance;
    if (instance != null) {
      callback.connected(instance);
      return;
    }
    ServerType type = myServer == null ? null : myServer.getType();
    ServerConnector<D> connector = type == null ? null : (ServerConnector<D>)type.createConnector((RemoteServer)myServer, new ServerTaskExecutorImpl());
    if (connector == null) {
      callback.errorOccurred("No connector for " + (myServer == null ? null : myServer.getName()));
      return;
    }
    connector.connect(new ServerConnector.ConnectionCallback<>() {
      @Override
      public void connected(ServerRuntimeInstance<D> serverRuntimeInstance) {
        myRuntimeInstance = serverRuntimeInstance;
        callback.connected(serverRuntimeInstance);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        callback.errorOccurred(errorMessage);
      }
    });
  }

  @Override
  public void disconnect() {
    ServerRuntimeInstance<D> instance = myRuntimeInstance;
    myRuntimeInstance = null;
    if (instance != null) instance.disconnect();
  }

  /**
   * Empty here: this stub keeps no deployment logs, so there is nothing to dispose.
   */
  public void disposeAllLogs(String deploymentName) {
  }
}
