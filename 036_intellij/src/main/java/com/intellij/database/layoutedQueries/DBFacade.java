package com.intellij.database.layoutedQueries;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import org.jetbrains.annotations.NotNull;

/** The query facade over a connection that the introspectors use. */
public interface DBFacade {
  default void connect() {
  }

  default void disconnect() {
  }

  default ConnectionInfo getConnectionInfo() {
    return null;
  }

  /** Runs the operation in a new session, closed after it. */
  <R, E extends Exception> R inSession(@NotNull InSession<R, E> operation) throws E;
}
