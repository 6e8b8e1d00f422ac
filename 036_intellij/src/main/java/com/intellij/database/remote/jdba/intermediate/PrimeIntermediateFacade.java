/*
 * Default-only connection facade: openSession, connection info and specific services give null,
 * isConnected false, and connect, reconnect and disconnect do nothing unless overridden.
 */
package com.intellij.database.remote.jdba.intermediate;

import com.intellij.database.remote.jdba.core.ConnectionInfo;

public interface PrimeIntermediateFacade {
  default PrimeIntermediateSession openSession() {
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

  default <I> I getSpecificService(Class<I> serviceClass, String serviceName) {
    return null;
  }
}
