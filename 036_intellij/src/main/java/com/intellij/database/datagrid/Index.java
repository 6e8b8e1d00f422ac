package com.intellij.database.datagrid;

/** A row's or a column's position in a grid, as a number. */
public abstract class Index {
  public abstract int asInteger();
}
