/*
 * Models a generic table and the families of its children: positioned columns, keys, indices,
 * foreign keys, checks and triggers, plus system and temporary flags. Columns, keys, indices and
 * triggers reach this table by casting their parent, so they must be its children.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.families.ModPositioningNamingFamily;

/** A table of the generic model. */
public interface GenericTable extends BasicTable, BasicModTableOrView {
  /**
   * Narrows the inherited columns family to GenericTableColumn, kept as a positioning naming
   * family.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericTableColumn> getColumns();

  @Override
  @NotNull ModNamingFamily<? extends GenericKey> getKeys();

  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", GenericTable.class, "isTemporary", GenericTable.class, "setTemporary", boolean.class);

  /**
   * Casts the parent to GenericSchema, so a table placed elsewhere throws ClassCastException on
   * this call.
   */
  @Override
  default @Nullable GenericSchema getSchema() {
    return (GenericSchema)getParent();
  }

  boolean isTemporary();

  @NotNull ModNamingFamily<? extends GenericIndex> getIndices();
  @NotNull ModNamingFamily<? extends GenericForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends GenericCheck> getChecks();
  @NotNull ModNamingFamily<? extends GenericTrigger> getTriggers();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
}
