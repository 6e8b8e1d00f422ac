/*
 * Gives SQLite tables, virtual tables and views one schema lookup: the parent element cast to
 * SqliteSchema, with a null parent giving null.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicSchemaObject;
import org.jetbrains.annotations.Nullable;

/** A table or view of the SQLite model. */
public interface SqliteTableOrView extends BasicModTableOrView, BasicSchemaObject {
  @Override
  default @Nullable SqliteSchema getSchema() {
    return (SqliteSchema)getParent();
  }

}
