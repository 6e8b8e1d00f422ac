/*
 * Describes a SQLite foreign key. It adds a disabled flag and a lookup of its owning table through
 * the parent element cast to SqliteTable.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the SQLite model. */
public interface SqliteForeignKey extends BasicModForeignKey {
  default @Nullable SqliteTable getTable() {
    return (SqliteTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
}
