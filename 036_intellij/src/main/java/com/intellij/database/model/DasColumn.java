package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a table. */
public interface DasColumn extends DasTypedObject, DasTableChild, DasPositioned {
  /** What a column takes part in, as its table tells ({@link DasTable#getColumnAttrs}). */
  enum Attribute {PRIMARY_KEY, FOREIGN_KEY, INDEX, AUTO_GENERATED, COMPUTED}

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return JBIterable.empty();
  }
}
