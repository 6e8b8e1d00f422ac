// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree;

/** A server's node in the servers tree. */
public interface ServerNode extends ServersTreeNode {
  default boolean isConnected() {
    return false;
  }

  default boolean isStopActionEnabled() {
    return false;
  }

  /** The server's state as its node shows it. */
  default Object getState() {
    return null;
  }

  default void stopServer() {
  }

  default boolean isStartActionEnabled(com.intellij.execution.Executor executor) {
    return false;
  }

  default void startServer(com.intellij.execution.Executor executor) {
  }

  default boolean isDeployAllActionEnabled() {
    return false;
  }

  default void deployAll() {
  }

  default void editConfiguration() {
  }
}
