/*
 * Wraps a model table key under its table element: the table is the parent given at construction,
 * while the columns and the primary flag are read from the wrapped key on each call.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's primary or unique key as the code model shows it. */
public class DbTableKeyImpl extends DbElementImpl<DasTableKey, DbTable> implements DbTableKey {
  public DbTableKeyImpl(DbTable parent, @NotNull DasTableKey delegate) {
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
  public boolean isPrimary() {
    return myDelegate.isPrimary();
  }
}
