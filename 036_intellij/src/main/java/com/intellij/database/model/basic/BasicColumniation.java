package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** An object defined on columns of its table by their names (a key, an index, a foreign key). */
public interface BasicColumniation extends BasicMinorObject {
  /** The table or view whose columns the names are. */
  default @Nullable BasicLikeTable getLikeTable() {
    return getParent() instanceof BasicLikeTable ? (BasicLikeTable)getParent() : null;
  }

  @NotNull List<String> getColNames();
}
