package com.intellij.database.dialects.greenplum.model.properties;

/** Whether a Greenplum external table's reject limit counts rows or a percentage, by its catalog's letter (pg_exttable.rejectlimittype). */
public enum GPlumExternalTableRejectLimitType {
  ROWS('r'), PERCENT('p');

  public final char marker;

  GPlumExternalTableRejectLimitType(char marker) {
    this.marker = marker;
  }
}
