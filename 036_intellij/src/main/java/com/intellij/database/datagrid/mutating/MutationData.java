package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.Nullable;

/** A value waiting to be written into a cell. */
public interface MutationData {
  @Nullable Object getValue();
}
