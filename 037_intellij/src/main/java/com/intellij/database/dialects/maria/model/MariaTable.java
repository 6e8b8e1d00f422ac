/*
 * Declares the MariaDB table under a schema. It adds a family of periods to the MySQL-family
 * table. It narrows keys, columns, indices, foreign keys and triggers to MariaDB types.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the MariaDB model. */
public interface MariaTable extends MysqlBaseTable {
  @Override
  default @Nullable MariaSchema getSchema() {
    return (MariaSchema)getParent();
  }

  /**
   * Periods are the one family added here beyond the inherited ones.
   */
  @NotNull ModNamingFamily<? extends MariaPeriod> getPeriods();
  @Override
  @NotNull ModNamingFamily<? extends MariaKey> getKeys();
  /**
   * Columns sit in a positioning family; the other families here are naming families.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends MariaTableColumn> getColumns();
  @Override
  ModNamingFamily<? extends MariaIndex> getIndices();
  @Override
  ModNamingFamily<? extends MariaForeignKey> getForeignKeys();
  @Override
  ModNamingFamily<? extends MariaTrigger> getTriggers();
}
