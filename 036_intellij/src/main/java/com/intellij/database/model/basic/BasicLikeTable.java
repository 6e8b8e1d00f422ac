package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/** A table, a view or an object with columns as they have. */
public interface BasicLikeTable extends BasicSchemaObject {
  @NotNull NamingFamily<? extends BasicLikeColumn> getColumns();
}
