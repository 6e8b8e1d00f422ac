/*
 * A statement's run: parameters and pack limit are set before execute, then the affected count or
 * a cursor is read, and close ends it. Defaults do nothing or return null or zero.
 */
package com.intellij.database.remote.jdba;

import com.intellij.database.remote.jdba.core.ResultLayout;
import com.intellij.database.remote.jdbc.RemoteStatement;

public interface RemoteSeance {
  default RemoteStatement getStatement() {
    return null;
  }

  default <R> RemoteCursor<R> openCursor(int parameterPosition, ResultLayout<R> layout) {
    return null;
  }

  default int getAffectedRowsCount() {
    return 0;
  }

  default Object[] getInParameters() {
    return null;
  }

  default void setInParameters(Object[] parameters) {
  }

  default int getPackLimit() {
    return 0;
  }

  default void setPackLimit(int packLimit) {
  }

  default void execute() {
  }

  default void close() {
  }
}
