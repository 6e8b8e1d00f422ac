package com.intellij.database.dialects.sqlite.model.properties;

/** The conflict resolution of a constraint's ON CONFLICT clause. */
public enum SqliteOnConflictAlgorithm {
  ROLLBACK,
  ABORT,
  FAIL,
  IGNORE,
  REPLACE
}
