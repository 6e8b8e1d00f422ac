package com.intellij.database.dialects.oracle.model.properties;

/** What an Oracle table holds besides its own rows: a materialized view's or a materialized view log's. */
public enum OraTableType {
  MAT_VIEW, MAT_LOG
}
