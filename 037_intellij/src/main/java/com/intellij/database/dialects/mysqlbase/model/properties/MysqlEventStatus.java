package com.intellij.database.dialects.mysqlbase.model.properties;

/** The status of a scheduled event, as the server reports it. */
public enum MysqlEventStatus {
  ENABLED,
  DISABLED,
  SLAVESIDE_DISABLED
}
