/*
 * Declares the MongoDB model's column, a table's child with auto-increment and computed flags.
 */
package com.intellij.database.dialects.mongo.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import org.jetbrains.annotations.Nullable;

/** A table column of the MongoDB model. */
public interface MongoTableColumn extends BasicModTableColumn {
  /**
   * Casts the parent; null stays null.
   */
  default @Nullable MongoTable getTable() {
    return (MongoTable)getParent();
  }

  String getDisplayName();
  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
}
