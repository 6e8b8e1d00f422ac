package com.intellij.database.model.basic;

public interface BasicTableOrViewColumn extends BasicLikeColumn {
  /** Whether the column's value is computed from the row's others. */
  boolean isComputed();
}
