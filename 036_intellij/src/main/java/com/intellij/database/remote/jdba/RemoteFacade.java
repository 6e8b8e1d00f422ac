/*
 * Each default answers as for a facade that is never connected: no session, no connection info,
 * and the connect calls do nothing.
 */
package com.intellij.database.remote.jdba;

import com.intellij.database.remote.jdba.core.ConnectionInfo;

/** The JDBC server's query facade over a connection. */
public interface RemoteFacade {
  default RemoteSession openSession() {
    return null;
  }

  default ConnectionInfo getConnectionInfo() {
    return null;
  }

  default void reconnect() {
  }

  default void disconnect() {
  }

  default void connect() {
  }

  default boolean isConnected() {
    return false;
  }
}
