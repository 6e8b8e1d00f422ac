// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime;

import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;

public class ServerConnector<D> {
  public interface ConnectionCallback<D> extends ServerTaskExecutor.ErrorCallback {
    default void connected(ServerRuntimeInstance<D> serverRuntimeInstance) {
    }

    @Override
    default void errorOccurred(String errorMessage) {
    }
  }

  public void connect(ConnectionCallback<D> callback) {
  }
}
