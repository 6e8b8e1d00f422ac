/*
 * Narrows a MySQL table's schema to its parent cast to MysqlSchema. Its keys, columns, indices,
 * foreign keys and triggers become families of MySQL types; columns keep positions, and the others
 * are named.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the MySQL model. */
public interface MysqlTable extends MysqlBaseTable {
  @Override
  default @Nullable MysqlSchema getSchema() {
    return (MysqlSchema)getParent();
  }

  @Override
  @NotNull ModNamingFamily<? extends MysqlKey> getKeys();
  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlTableColumn> getColumns();
  /**
   * Unlike keys and columns, these three overrides carry no NotNull annotation.
   */
  @Override
  ModNamingFamily<? extends MysqlIndex> getIndices();
  @Override
  ModNamingFamily<? extends MysqlForeignKey> getForeignKeys();
  @Override
  ModNamingFamily<? extends MysqlTrigger> getTriggers();
}
