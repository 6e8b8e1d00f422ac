package com.intellij.database.dialects.hivebase.model.properties;

/** The order a Hive or Spark table keeps a column's values in within its buckets: none, ascending or descending (its sort columns). */
public enum HiveTableColumnSortingOrder {
  NONE, ASC, DESC
}
