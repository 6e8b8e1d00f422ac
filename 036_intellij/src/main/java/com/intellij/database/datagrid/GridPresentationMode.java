package com.intellij.database.datagrid;

/** How a grid shows its rows: as a table, a tree of nested values, or text. */
public enum GridPresentationMode {
  TABLE, TREE_TABLE, TEXT
}
