package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** An object that belongs to a table: a column, a key, an index. */
public interface DasTableChild extends DasObject {
  @Nullable DasTable getTable();

  @Override
  default @Nullable DasObject getDasParent() {
    return getTable();
  }
}
