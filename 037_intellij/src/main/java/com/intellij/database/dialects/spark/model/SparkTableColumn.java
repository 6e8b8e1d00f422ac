/*
 * Describes a column of a Spark table. It adds the Hive column type and sorting order as
 * registered meta properties and reaches its table through the parent link. The auto-increment and
 * computed flags are only settable here.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModTableColumn;

/** A table column of the Spark model. */
public interface SparkTableColumn extends BasicModTableColumn, com.intellij.database.dialects.hivebase.model.HiveBaseTableColumn {
  BasicMetaProperty<HiveTableColumnSortingOrder> SORTING =
    BasicMetaProperty.of("sorting", SparkTableColumn.class, "getSorting", SparkTableColumn.class, "setSorting", HiveTableColumnSortingOrder.class);
  BasicMetaProperty<HiveTableColumnType> TYPE =
    BasicMetaProperty.of("type", SparkTableColumn.class, "getType", SparkTableColumn.class, "setType", HiveTableColumnType.class);

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  HiveTableColumnType getType();
  /**
   * Both setters reject null by annotation, while the getters carry no nullness mark.
   */
  void setType(@NotNull HiveTableColumnType type);
  HiveTableColumnSortingOrder getSorting();
  void setSorting(@NotNull HiveTableColumnSortingOrder sorting);

  @Override
  default @NotNull SparkTable getTable() {
    return (SparkTable)getParent();
  }
}
