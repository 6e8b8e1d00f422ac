package com.intellij.database.dialects.greenplum.model.properties;

/** The data format of a Greenplum external table, by its catalog's letter (pg_exttable.fmttype). */
public enum GPlumExternalTableFormat {
  TEXT('t'), CSV('c'), CUSTOM('b');

  public final char marker;

  GPlumExternalTableFormat(char marker) {
    this.marker = marker;
  }
}
