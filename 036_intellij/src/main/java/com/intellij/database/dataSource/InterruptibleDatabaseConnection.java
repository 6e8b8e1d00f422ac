package com.intellij.database.dataSource;

/** A connection whose running statement can be cancelled from another thread. */
public interface InterruptibleDatabaseConnection extends DatabaseConnection {
  void interrupt();
}
