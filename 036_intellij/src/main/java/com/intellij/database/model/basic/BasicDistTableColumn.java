package com.intellij.database.model.basic;

/** A column of a table that the database spreads over its nodes, which may be in the table's distribution key. */
public interface BasicDistTableColumn extends BasicTableColumn {
  boolean isDistKey();
}
