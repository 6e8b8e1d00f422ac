/*
 * Declares the Hive table column: its kind and its sort order, each with an accessor pair and a
 * BasicMetaProperty constant naming them, plus a getTable that casts the parent to HiveTable.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column of the Hive model. */
public interface HiveTableColumn extends BasicModTableColumn, com.intellij.database.dialects.hivebase.model.HiveBaseTableColumn {
  /**
   * Hides HiveBaseTableColumn.SORTING for lookups made through this interface.
   */
  BasicMetaProperty<HiveTableColumnSortingOrder> SORTING =
    BasicMetaProperty.of("sorting", HiveTableColumn.class, "getSorting", HiveTableColumn.class, "setSorting", HiveTableColumnSortingOrder.class);
  BasicMetaProperty<HiveTableColumnType> TYPE =
    BasicMetaProperty.of("type", HiveTableColumn.class, "getType", HiveTableColumn.class, "setType", HiveTableColumnType.class);

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  HiveTableColumnType getType();
  void setType(@NotNull HiveTableColumnType type);
  HiveTableColumnSortingOrder getSorting();
  void setSorting(@NotNull HiveTableColumnSortingOrder sorting);

  /**
   * A parent that is not a HiveTable throws ClassCastException.
   */
  @Override
  default @NotNull HiveTable getTable() {
    return (HiveTable)getParent();
  }
}
