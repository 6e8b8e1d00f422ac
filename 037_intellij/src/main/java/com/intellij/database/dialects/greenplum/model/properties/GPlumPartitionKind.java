package com.intellij.database.dialects.greenplum.model.properties;

/** How a Greenplum table is partitioned, by its catalog's letter (pg_partition.parkind). */
public enum GPlumPartitionKind {
  LIST('l'), RANGE('r');

  public final char symbol;

  GPlumPartitionKind(char symbol) {
    this.symbol = symbol;
  }
}
