/*
 * Shows a table's index in the code model; its table is the parent wrapper, while columns,
 * uniqueness, function basis and per-column sorting come straight from the wrapped model index.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's index as the code model shows it. */
public class DbIndexImpl extends DbElementImpl<DasIndex, DbTable> implements DbIndex {
  public DbIndexImpl(DbTable parent, @NotNull DasIndex delegate) {
    super(parent, delegate);
  }

  @Override
  public @Nullable DbTable getTable() {
    return myParent;
  }

  @Override
  public @NotNull MultiRef<? extends DasTypedObject> getColumnsRef() {
    return myDelegate.getColumnsRef();
  }

  @Override
  public boolean isUnique() {
    return myDelegate.isUnique();
  }

  @Override
  public boolean isFunctionBased() {
    return myDelegate.isFunctionBased();
  }

  @Override
  public @NotNull Sorting getColumnSorting(@NotNull DasTypedObject column) {
    // The column goes to the model index as given, with no unwrapping of a code-model element.
    return myDelegate.getColumnSorting(column);
  }
}
