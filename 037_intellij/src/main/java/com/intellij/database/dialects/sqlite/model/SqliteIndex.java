/*
 * Describes a SQLite index. It holds per-column collation names, a condition string and a
 * clustering flag, and registers the collations and condition as meta properties. Its table is
 * reached by casting the parent element.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An index of the SQLite model. */
public interface SqliteIndex extends BasicModIndex {
  /**
   * Raw List type: the String element type is fixed only by the getter's signature.
   */
  BasicMetaProperty<List> COLUMN_COLLATIONS =
    BasicMetaProperty.of("columnCollations", SqliteIndex.class, "getColumnCollations", SqliteIndex.class, "setColumnCollations", List.class);
  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", SqliteIndex.class, "getCondition", SqliteIndex.class, "setCondition", String.class);

  default @Nullable SqliteTable getTable() {
    return (SqliteTable)getParent();
  }

  boolean isClustering();
  void setClustering(boolean clustering);
  @NotNull List<String> getColumnCollations();
  /**
   * Accepts null while the getter is marked non-null; the varargs form below takes collation names
   * directly.
   */
  void setColumnCollations(@Nullable List<String> columnCollations);
  void setColumnCollations(String... columnCollations);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
}
