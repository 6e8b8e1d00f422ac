package com.intellij.database.dialects.db2.model.properties;

/** How a Db2 table's rows are spread over the database partitions. */
public enum Db2PartitionMode {
  HASH,
  REPLICATED
}
