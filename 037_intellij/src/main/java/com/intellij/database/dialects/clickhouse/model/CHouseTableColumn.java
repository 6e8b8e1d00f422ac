/*
 * Column of a ClickHouse table. Its column kind comes from the column's default kind, and it also
 * stores a default expression.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.ColumnKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column of the ClickHouse model. */
public interface CHouseTableColumn extends BasicModTableColumn {
  /**
   * MATERIALIZED gives GENERATED_STORED, ALIAS gives GENERATED_VIRTUAL, and anything else, null
   * included, gives NORMAL.
   */
  BasicMetaProperty<ColumnKind> COLUMN_KIND =
    BasicMetaProperty.of("columnKind", CHouseTableColumn.class, "getColumnKind", CHouseTableColumn.class, "setColumnKind", ColumnKind.class);

  /**
   * The parent is taken to be the owning table.
   */
  default @Nullable CHouseTable getTable() {
    return (CHouseTable)getParent();
  }

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  @NotNull ColumnKind getColumnKind();
  void setColumnKind(@NotNull ColumnKind columnKind);
}
