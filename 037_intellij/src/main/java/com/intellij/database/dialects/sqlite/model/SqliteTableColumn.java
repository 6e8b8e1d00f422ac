/*
 * Describes a column of an ordinary SQLite table. It adds a collation name and a separate conflict
 * algorithm for null conflicts, both registered as meta properties, plus setters for the
 * auto-increment and computed flags.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A table column of the SQLite model. */
public interface SqliteTableColumn extends SqliteLikeColumn, BasicModTableColumn {
  BasicMetaProperty<String> COLLATION =
    BasicMetaProperty.of("collation", SqliteTableColumn.class, "getCollation", SqliteTableColumn.class, "setCollation", String.class);
  BasicMetaProperty<SqliteOnConflictAlgorithm> ON_NULL_CONFLICT =
    BasicMetaProperty.of("onNullConflict", SqliteTableColumn.class, "getOnNullConflict", SqliteTableColumn.class, "setOnNullConflict", SqliteOnConflictAlgorithm.class);

  /**
   * Casts the parent to SqliteTable; a null parent yields null.
   */
  default @Nullable SqliteTable getTable() {
    return (SqliteTable)getParent();
  }

  void setAutoInc(boolean value);
  void setComputed(boolean value);
  /**
   * The collation is held as a plain name string, not as a link to a SqliteCollation element.
   */
  @Nullable String getCollation();
  void setCollation(@Nullable String value);
  @Nullable SqliteOnConflictAlgorithm getOnNullConflict();
  void setOnNullConflict(@Nullable SqliteOnConflictAlgorithm value);
}
