package com.intellij.database.dialects.snowflake.model.properties;

/** The kind of a Snowflake table, as SHOW TABLES names it. */
public enum SFlakeTableKind {
  TABLE, TRANSIENT, TEMPORARY
}
