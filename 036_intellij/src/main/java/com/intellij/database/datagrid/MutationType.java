package com.intellij.database.datagrid;

/** How a grid's row or cell was changed and not yet saved. */
public enum MutationType {
  INSERT, DELETE, MODIFY
}
