package com.intellij.database.layoutedQueries;

import com.intellij.database.remote.jdba.core.ConnectionInfo;

/** The query facade over a connection that the introspectors use. */
public interface DBFacade {
  default void connect() {
  }

  default void disconnect() {
  }

  default ConnectionInfo getConnectionInfo() {
    return null;
  }
}
