/*
 * Describes a SQLite key constraint: a conflict algorithm, disabled and deferral flags, and the
 * name of the index that backs it. The name is a stored property. UNDERLYING_INDEX_REF is a
 * separate meta reference from the key to an element, with SqliteKey as source and BasicModElement
 * as target. The table is the parent element cast to SqliteTable.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import org.jetbrains.annotations.Nullable;

/** A key of the SQLite model. */
public interface SqliteKey extends BasicModKey {
  BasicMetaProperty<SqliteOnConflictAlgorithm> ON_CONFLICT =
    BasicMetaProperty.of("onConflict", SqliteKey.class, "getOnConflict", SqliteKey.class, "setOnConflict", SqliteOnConflictAlgorithm.class);
  BasicMetaProperty<String> UNDERLYING_INDEX_NAME =
    BasicMetaProperty.of("underlyingIndexName", SqliteKey.class, "getUnderlyingIndexName", SqliteKey.class, "setUnderlyingIndexName", String.class);
  /**
   * Built with no name or accessor arguments, unlike the property constants above; it fixes only
   * the source and target types.
   */
  BasicMetaReference<SqliteKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  default @Nullable SqliteTable getTable() {
    return (SqliteTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  @Nullable SqliteOnConflictAlgorithm getOnConflict();
  void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict);
  /**
   * Holds the index by name only; nothing here resolves that name to the index element.
   */
  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
}
