/*
 * A cursor over a statement's rows; each default answers as a cursor with no rows would: nothing
 * fetched, no columns.
 */
package com.intellij.database.remote.jdba;

public interface RemoteCursor<T> {
  default T fetch() {
    return null;
  }

  default boolean hasRows() {
    return false;
  }

  default String[] getColumnNames() {
    return new String[0];
  }

  default void setCollectLimit(int limit) {
  }

  default void close() {
  }
}
