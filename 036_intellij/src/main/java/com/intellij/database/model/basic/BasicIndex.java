package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

public interface BasicIndex extends BasicColumniation {
  boolean isUnique();

  /** The condition of a partial index (its WHERE), if any. */
  default @org.jetbrains.annotations.Nullable String getCondition() {
    return null;
  }

  /** The index's columns that it keeps in descending order. */
  @NotNull Set<String> getReverseColNames();
}
