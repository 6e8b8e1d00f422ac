/*
 * Describes a SQLite check constraint: its predicate text, a conflict resolution algorithm, and
 * disabled and deferral flags. The predicate and the conflict algorithm are registered as meta
 * properties naming their getter and setter.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A check of the SQLite model. */
public interface SqliteCheck extends BasicModCheck {
  BasicMetaProperty<SqliteOnConflictAlgorithm> ON_CONFLICT =
    BasicMetaProperty.of("onConflict", SqliteCheck.class, "getOnConflict", SqliteCheck.class, "setOnConflict", SqliteOnConflictAlgorithm.class);
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", SqliteCheck.class, "getPredicate", SqliteCheck.class, "setPredicate", String.class);

  /**
   * Casts the parent element to SqliteTable; a null parent gives null.
   */
  default @Nullable SqliteTable getTable() {
    return (SqliteTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  /**
   * Initially deferred is stored as its own flag; nothing in this interface ties it to deferrable.
   */
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  /**
   * Marked nullable, so callers must handle a check with no algorithm recorded.
   */
  @Nullable SqliteOnConflictAlgorithm getOnConflict();
  void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict);
  @Nullable String getPredicate();
  void setPredicate(@Nullable String predicate);
}
