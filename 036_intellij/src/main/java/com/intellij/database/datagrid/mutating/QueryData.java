package com.intellij.database.datagrid.mutating;

/** Values that a data-changing statement sends as its parameters. */
public interface QueryData {
  /** What the statement does to the rows. */
  enum Operation {INSERT, UPDATE, DELETE}
}
