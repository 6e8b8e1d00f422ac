package com.intellij.database.data.types;

/** What a value means, whatever the database's type that holds it. */
public enum LogicalType {
  UNKNOWN,
  TEXT,
  NUMBER,
  BINARY,
  BOOLEAN,
  DATE,
  TIME,
  TIME_WITH_TIMEZONE,
  TIMESTAMP,
  TIMESTAMP_WITH_TIMEZONE,
  INTERVAL,
  UUID,
  XML,
  GEOMETRY
}
