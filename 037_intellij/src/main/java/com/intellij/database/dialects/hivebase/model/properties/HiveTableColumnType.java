package com.intellij.database.dialects.hivebase.model.properties;

/** What a column of a Hive or Spark table is: a regular column, a partitioning one or a bucketing one (its bucket columns). */
public enum HiveTableColumnType {
  REGULAR, PARTITIONED, CLUSTERED
}
