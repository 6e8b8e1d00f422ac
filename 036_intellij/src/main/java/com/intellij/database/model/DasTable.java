package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** A table or a view. */
public interface DasTable extends DasSchemaChild {
  boolean isSystem();

  boolean isTemporary();

  /** What the column takes part in: keys, indices, generated values. */
  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column);
}
