/*
 * Joins a column descriptor with one parameter value and answers every descriptor query by
 * forwarding to the wrapped column, so it can be passed wherever a ColumnDescriptor is expected.
 */
package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A value for a statement's parameter, with the column it is for. */
public class ColumnQueryData implements ColumnDescriptor {
  private final ColumnDescriptor myColumn;
  private final Object myObject;

  public ColumnQueryData(@NotNull ColumnDescriptor column, @Nullable Object object) {
    myColumn = column;
    // Null is accepted and kept as given.
    myObject = object;
  }

  public @NotNull ColumnDescriptor getColumn() {
    return myColumn;
  }

  public @Nullable Object getObject() {
    return myObject;
  }

  @Override
  public @NotNull String getName() {
    return myColumn.getName();
  }

  @Override
  public @Nullable String getTypeName() {
    return myColumn.getTypeName();
  }

  @Override
  public int getType() {
    return myColumn.getType();
  }

  @Override
  public @Nullable String getJavaClassName() {
    return myColumn.getJavaClassName();
  }
}
