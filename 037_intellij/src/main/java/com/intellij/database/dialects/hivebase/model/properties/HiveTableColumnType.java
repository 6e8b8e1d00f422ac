package com.intellij.database.dialects.hivebase.model.properties;

/** What a column of a Hive or Spark table is: a regular column. */
public enum HiveTableColumnType {
  REGULAR
}
