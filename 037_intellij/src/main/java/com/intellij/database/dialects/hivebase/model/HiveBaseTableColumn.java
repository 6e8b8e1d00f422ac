/*
 * Declares the Hive-family table column: a HiveTableColumnType kind and a
 * HiveTableColumnSortingOrder, each with accessors and a BasicMetaProperty constant.
 * HiveBasePropertyConverter reads both enums from text.
 */
package com.intellij.database.dialects.hivebase.model;

import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.meta.BasicMetaProperty;

/** A table column of Hive's and Spark's models: its kind (regular, partitioning...) and its sorting in the buckets. */
public interface HiveBaseTableColumn extends BasicTableColumn {
  /**
   * HiveTableColumn hides this constant with a TYPE bound to itself.
   */
  BasicMetaProperty<HiveTableColumnType> TYPE =
    BasicMetaProperty.of("type", HiveBaseTableColumn.class, "getType", HiveBaseTableColumn.class, "setType", HiveTableColumnType.class);
  BasicMetaProperty<HiveTableColumnSortingOrder> SORTING =
    BasicMetaProperty.of("sorting", HiveBaseTableColumn.class, "getSorting", HiveBaseTableColumn.class, "setSorting", HiveTableColumnSortingOrder.class);

  HiveTableColumnType getType();
  void setType(HiveTableColumnType value);
  HiveTableColumnSortingOrder getSorting();
  void setSorting(HiveTableColumnSortingOrder value);
}
