/*
 * Ties each kind of value a column domain converts through to the LogicalType its values mean.
 * Several points share one, for example CHAR and CLOB, which both mean TEXT. No point means
 * UNKNOWN, TIME_WITH_TIMEZONE or TIMESTAMP_WITH_TIMEZONE.
 */
package com.intellij.database.data.types;

import org.jetbrains.annotations.NotNull;

/** The kinds of value a column's domain converts through, each with what its values mean. */
public enum ConversionPoint {
  CHAR(LogicalType.TEXT),
  VARCHAR(LogicalType.TEXT),
  NCHAR(LogicalType.TEXT),
  NVARCHAR(LogicalType.TEXT),
  TEXT(LogicalType.TEXT),
  NTEXT(LogicalType.TEXT),
  CLOB(LogicalType.TEXT),
  GRAPHIC(LogicalType.TEXT),
  TEXT_GRAPHIC(LogicalType.TEXT),
  NUMBER(LogicalType.NUMBER),
  UNSIGNED_NUMBER(LogicalType.NUMBER),
  SERIAL_NUMBER(LogicalType.NUMBER),
  BIG_DECIMAL(LogicalType.NUMBER),
  SINGLE_PRECISION(LogicalType.NUMBER),
  DOUBLE_PRECISION(LogicalType.NUMBER),
  /**
   * A year counts as a number here, not as a date.
   */
  YEAR(LogicalType.NUMBER),
  BINARY(LogicalType.BINARY),
  VARBINARY(LogicalType.BINARY),
  BLOB(LogicalType.BINARY),
  BINARY_ID(LogicalType.BINARY),
  BOOLEAN(LogicalType.BOOLEAN),
  DATE(LogicalType.DATE),
  TIME(LogicalType.TIME),
  TIMESTAMP(LogicalType.TIMESTAMP),
  INTERVAL(LogicalType.INTERVAL),
  UUID(LogicalType.UUID),
  XML(LogicalType.XML),
  /**
   * JSON counts as text here, not as a kind of its own.
   */
  JSON(LogicalType.TEXT),
  GEOMETRY(LogicalType.GEOMETRY);

  private final LogicalType myLogicalType;

  ConversionPoint(@NotNull LogicalType logicalType) {
    myLogicalType = logicalType;
  }

  public @NotNull LogicalType getLogicalType() {
    return myLogicalType;
  }
}
