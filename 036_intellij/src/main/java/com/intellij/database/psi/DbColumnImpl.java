/*
 * Shows a table's column in the code model: the table is the parent wrapper given at construction,
 * while type, nullability and default come straight from the wrapped model column.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's column as the code model shows it. */
public class DbColumnImpl extends DbElementImpl<DasColumn, DbTable> implements DbColumn {
  public DbColumnImpl(DbTable parent, @NotNull DasColumn delegate) {
    super(parent, delegate);
  }

  @Override
  public @Nullable DbTable getTable() {
    // The parent wrapper as passed to the constructor; no lookup through the model is made.
    return myParent;
  }

  @Override
  public @NotNull DataType getDataType() {
    return myDelegate.getDataType();
  }

  @Override
  public boolean isNotNull() {
    return myDelegate.isNotNull();
  }

  @Override
  public @Nullable String getDefault() {
    return myDelegate.getDefault();
  }
}
