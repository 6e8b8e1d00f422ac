/*
 * Declares the MongoDB model's table: a child of a schema with foreign keys, checks, indexes and
 * system and temporary flags.
 */
package com.intellij.database.dialects.mongo.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.Nullable;

/** A table of the MongoDB model. */
public interface MongoTable extends BasicTable, BasicModTableOrView {
  /**
   * Narrows the inherited schema lookup to the parent cast to MongoSchema; a null parent gives
   * null.
   */
  @Override
  default @Nullable MongoSchema getSchema() {
    return (MongoSchema)getParent();
  }

  ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  ModNamingFamily<? extends BasicModCheck> getChecks();
  ModNamingFamily<? extends MongoIndex> getIndices();
  String getDisplayName();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
}
