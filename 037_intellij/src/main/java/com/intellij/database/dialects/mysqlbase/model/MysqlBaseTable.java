/*
 * Describes a table, narrowing its keys and columns to the MySQL-family types and adding families
 * of checks, indices, foreign keys and triggers. It also adds the engine, the collation and the
 * temporary and system flags. The engine and collation are nullable strings. The root keeps
 * separate default engines for temporary and other tables, picked by getDefaultEngine(temporary).
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table. */
public interface MysqlBaseTable extends MysqlBaseLikeTable, BasicTable {
  BasicMetaProperty<String> COLLATION =
    BasicMetaProperty.of("collation", MysqlBaseTable.class, "getCollation", MysqlBaseTable.class, "setCollation", String.class);
  BasicMetaProperty<String> ENGINE =
    BasicMetaProperty.of("engine", MysqlBaseTable.class, "getEngine", MysqlBaseTable.class, "setEngine", String.class);
  /**
   * The system flag's accessors are declared on MysqlBaseLikeTable, yet this descriptor is bound
   * to MysqlBaseTable.
   */
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", MysqlBaseTable.class, "isSystem", MysqlBaseTable.class, "setSystem", boolean.class);

  @Override
  @NotNull ModNamingFamily<? extends MysqlBaseKey> getKeys();
  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlBaseTableColumn> getColumns();
  ModNamingFamily<? extends BasicModCheck> getChecks();
  ModNamingFamily<? extends MysqlBaseIndex> getIndices();
  ModNamingFamily<? extends MysqlBaseForeignKey> getForeignKeys();
  ModNamingFamily<? extends MysqlBaseTrigger> getTriggers();
  void setTemporary(boolean temporary);
  void setSystem(boolean system);
  @Nullable String getEngine();
  void setEngine(@Nullable String engine);
  @Nullable String getCollation();
  void setCollation(@Nullable String collation);
}
