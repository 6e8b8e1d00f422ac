package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
public interface BasicKey extends BasicConstraint {
  /** The name of the index that backs the key (that of {@link #getUnderlyingIndex()} where the model keeps none). */
  default @Nullable String getUnderlyingIndexName() {
    BasicIndex index = getUnderlyingIndex();
    return index == null ? null : index.getName();
  }

  /** The index that backs the key, if any. */
  @Nullable BasicIndex getUnderlyingIndex();

  boolean isPrimary();
}
