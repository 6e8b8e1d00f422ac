package com.intellij.database.dialects.db2.model.properties;

/** How a Db2 table's rows are clustered. */
public enum Db2TableClustering {
  DIMENSIONS,
  INSERT_TIME
}
