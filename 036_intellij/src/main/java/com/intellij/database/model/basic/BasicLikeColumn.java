package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/** A column of a table, a view or a table-like object. */
public interface BasicLikeColumn extends BasicTypedElement, BasicArrangedElement, BasicMinorObject {
  /** The table-like object the column is in. */
  default @Nullable BasicLikeTable getLikeTable() {
    return getParent() instanceof BasicLikeTable table ? table : null;
  }
}
