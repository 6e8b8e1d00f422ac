package com.intellij.database.dataSource.connection;

/** Who asked for a connection; connections are kept apart by their requestors. */
public interface ConnectionRequestor {
  /** A requestor of its own for a single use: no two are the same. */
  class Anonymous implements ConnectionRequestor {
    @Override
    public String toString() {
      return "Anonymous@" + Integer.toHexString(System.identityHashCode(this));
    }
  }
}
