/*
 * Describes an ordinary SQLite table. It owns triggers, indices, foreign keys and checks, each
 * typed to its SQLite kind. It carries system, temporary and without-rowid flags, registered as
 * meta properties that name their accessors.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the SQLite model. */
public interface SqliteTable extends SqliteTableOrView, BasicTable, BasicModTableOrView {
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", SqliteTable.class, "isSystem", SqliteTable.class, "setSystem", boolean.class);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", SqliteTable.class, "isTemporary", SqliteTable.class, "setTemporary", boolean.class);
  /**
   * Registered with the primitive boolean class, like the two flags above, so the value is never
   * null.
   */
  BasicMetaProperty<Boolean> WITHOUT_ROW_ID =
    BasicMetaProperty.of("withoutRowId", SqliteTable.class, "isWithoutRowId", SqliteTable.class, "setWithoutRowId", boolean.class);

  @Override
  default @Nullable SqliteSchema getSchema() {
    return (SqliteSchema)getParent();
  }

  @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers();
  @NotNull ModNamingFamily<? extends SqliteIndex> getIndices();
  @NotNull ModNamingFamily<? extends SqliteForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends SqliteCheck> getChecks();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
  boolean isWithoutRowId();
  void setWithoutRowId(boolean withoutRowId);
}
