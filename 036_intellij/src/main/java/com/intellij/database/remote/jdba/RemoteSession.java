/*
 * Opens statements and frames a transaction around them; the defaults open no statement, call the
 * session never closed and do nothing else.
 */
package com.intellij.database.remote.jdba;

import com.intellij.database.remote.jdba.core.ParameterDef;

public interface RemoteSession {
  default RemoteSeance openSeance(String statementText, ParameterDef[] outParameters) {
    return null;
  }

  default void rollback() {
  }

  default void commit() {
  }

  default void beginTransaction() {
  }

  default boolean isClosed() {
    return false;
  }

  default void close() {
  }
}
