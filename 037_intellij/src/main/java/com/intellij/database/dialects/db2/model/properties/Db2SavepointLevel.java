package com.intellij.database.dialects.db2.model.properties;

/** Whether a Db2 procedure opens a savepoint level of its own. */
public enum Db2SavepointLevel {
  NEW,
  OLD
}
