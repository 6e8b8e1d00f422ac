package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.remote.jdba.core.ConnectionInfo;

public interface IntegralIntermediateFacade {
  default void connect() {
  }

  default void disconnect() {
  }

  default ConnectionInfo getConnectionInfo() {
    return null;
  }
}
