package com.intellij.database.util;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

/** The drivers' messages and JDBC types as the database tools show and guess them. */
public final class JdbcUtil {
  private JdbcUtil() {
  }

  /** The failure's message; its class's name where it has none. */
  public static @NotNull String getMessage(@NotNull Throwable e) {
    String message = e.getMessage();
    return message == null || message.isBlank() ? e.getClass().getName() : message.trim();
  }

  /** A driver's failure or warning is prefixed with its SQL state and vendor code: {@code [42P01] }, {@code [42000][1146] }. */
  public static @NotNull String getMessagePrefix(@NotNull Throwable e) {
    if (!(e instanceof SQLException sql)) return "";
    String state = sql.getSQLState();
    StringBuilder sb = new StringBuilder();
    if (state != null && !state.isEmpty()) sb.append('[').append(state).append(']');
    if (sql.getErrorCode() != 0) sb.append('[').append(sql.getErrorCode()).append(']');
    return sb.length() == 0 ? "" : sb.append(' ').toString();
  }

  /** The message with its prefix. */
  public static @NotNull String getLongMessage(@NotNull Throwable e) {
    return getMessagePrefix(e) + getMessage(e);
  }

  public static boolean isStringType(int jdbcType) {
    return switch (jdbcType) {
      case Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR, Types.CLOB, Types.NCLOB -> true;
      default -> false;
    };
  }

  /** Whether values of the JDBC type have a length (character and binary strings). */
  public static boolean hasLength(int jdbcType) {
    return switch (jdbcType) {
      case Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR,
           Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY -> true;
      default -> false;
    };
  }

  /** Whether values of the JDBC type have a precision and a scale (exact numerics). */
  public static boolean hasScaleAndPrecision(int jdbcType) {
    return jdbcType == Types.NUMERIC || jdbcType == Types.DECIMAL;
  }

  /** The standard name of the data type's JDBC type with its size and scale ({@code VARCHAR(20)}, {@code NUMERIC(10,2)}). */
  public static @NotNull String getJdbcTypeName(@NotNull DataType dataType) {
    return getJdbcTypeName(dataType, true);
  }

  /** The standard name of the data type's JDBC type, with its size and scale where {@code withSize}; its own name where its JDBC type has no standard one. */
  public static @NotNull String getJdbcTypeName(@NotNull DataType dataType, boolean withSize) {
    String name;
    try {
      name = java.sql.JDBCType.valueOf(dataType.jdbcType).getName();
    }
    catch (IllegalArgumentException e) {
      name = dataType.typeName;
    }
    if (!withSize || dataType.size < 0) return name;
    return name + "(" + dataType.size + (dataType.scale > 0 ? "," + dataType.scale : "") + ")";
  }

  /** The JDBC type of a column of the data type: the one it was read with, else guessed from its name. */
  public static int guessJdbcTypeByName(@Nullable DataType dataType) {
    if (dataType == null) return Types.OTHER;
    if (dataType.jdbcType != 0 && dataType.jdbcType != Types.OTHER) return dataType.jdbcType;
    return guessJdbcTypeByName(dataType.typeName);
  }

  /** The JDBC type that a type's name tells ({@code varchar2}, {@code int8}, {@code timestamptz}, …); {@link Types#OTHER} where it tells none. */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    if (typeName == null) return Types.OTHER;
    String name = typeName.toLowerCase(Locale.ENGLISH).trim();
    if (name.startsWith("timestamp") && (name.contains("time zone") || name.endsWith("tz"))) return Types.TIMESTAMP_WITH_TIMEZONE;
    if (name.startsWith("timestamp") || name.startsWith("datetime")) return Types.TIMESTAMP;
    if (name.startsWith("time")) return Types.TIME;
    if (name.equals("date")) return Types.DATE;
    if (name.startsWith("bool") || name.equals("bit")) return Types.BOOLEAN;
    if (name.equals("tinyint")) return Types.TINYINT;
    if (name.equals("smallint") || name.equals("int2")) return Types.SMALLINT;
    if (name.equals("bigint") || name.equals("int8")) return Types.BIGINT;
    if ((name.startsWith("int") && !name.startsWith("interval")) || name.equals("mediumint") || name.equals("serial")) return Types.INTEGER;
    if (name.startsWith("numeric") || name.startsWith("decimal") || name.equals("number") || name.equals("money")) return Types.NUMERIC;
    if (name.equals("real") || name.equals("float4")) return Types.REAL;
    if (name.startsWith("float") || name.startsWith("double")) return Types.DOUBLE;
    if (name.startsWith("nvarchar") || name.startsWith("nvarchar2")) return Types.NVARCHAR;
    if (name.startsWith("nchar")) return Types.NCHAR;
    if (name.startsWith("varchar") || name.startsWith("character varying")) return Types.VARCHAR;
    if (name.startsWith("char") || name.startsWith("character") || name.equals("bpchar")) return Types.CHAR;
    if (name.equals("text") || name.endsWith("text")) return Types.LONGVARCHAR;
    if (name.equals("nclob")) return Types.NCLOB;
    if (name.equals("clob")) return Types.CLOB;
    if (name.equals("blob") || name.endsWith("blob")) return Types.BLOB;
    if (name.equals("bytea") || name.startsWith("varbinary") || name.equals("raw")) return Types.VARBINARY;
    if (name.startsWith("binary")) return Types.BINARY;
    if (name.equals("xml")) return Types.SQLXML;
    if (name.endsWith("[]") || name.startsWith("_") || name.equals("array")) return Types.ARRAY;
    return Types.OTHER;
  }
}
