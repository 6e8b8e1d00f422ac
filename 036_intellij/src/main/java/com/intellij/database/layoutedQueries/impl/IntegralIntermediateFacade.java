/*
 * Declares a connection lifecycle whose steps all default to doing nothing, so an implementation
 * overrides only the steps it needs.
 */
package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession;

public interface IntegralIntermediateFacade {
  default void connect() {
  }

  default void disconnect() {
  }

  default ConnectionInfo getConnectionInfo() {
    return null;
  }

  /**
   * Callers get null unless an implementation overrides this.
   */
  default PrimeIntermediateSession openSession() {
    return null;
  }
}
