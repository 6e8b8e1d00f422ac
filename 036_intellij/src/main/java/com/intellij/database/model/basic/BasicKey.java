package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
public interface BasicKey extends BasicColumniation {
  /** The index that backs the key, if any. */
  @Nullable BasicIndex getUnderlyingIndex();

  boolean isPrimary();
}
