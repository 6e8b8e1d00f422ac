package com.intellij.database.dialects.hivebase.model.properties;

/** The order a Hive or Spark table keeps a column's values in: none. */
public enum HiveTableColumnSortingOrder {
  NONE
}
