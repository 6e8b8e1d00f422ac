package com.intellij.database.remote.jdbc.helpers;

import java.io.Serializable;
import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What differs from driver to driver on the JDBC side: registered per DBMS under {@code com.intellij.database.jdbcHelper};
 * this one serves every DBMS without its own.
 */
public class JdbcHelper {
  private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

  /** The version number in the product version text the driver reports ({@code "15.4 (Debian 15.4-1)"} gives {@code 15.4}). */
  public String parseVersion(String productVersion) {
    if (productVersion == null) return null;
    Matcher matcher = VERSION.matcher(productVersion);
    return matcher.find() ? matcher.group() : productVersion;
  }

  /** Whether the driver keeps to a statement's row limit. */
  public boolean supportsLimitMaxRows() {
    return true;
  }

  /** Whether the database takes an {@code ESCAPE} clause after {@code LIKE}. */
  public boolean supportsEscape() {
    return true;
  }

  public boolean supportsIlike() {
    return false;
  }

  public boolean supportsTransactions() {
    return true;
  }

  /** The character that escapes a pattern's wildcards in a {@code LIKE} with an {@code ESCAPE} clause. */
  public char getEscapeChar() {
    return '#';
  }

  /** A text value with the wildcards of {@code LIKE} and the escape character escaped where {@code needsEscaping}; other values as they are. */
  @SuppressWarnings("unchecked")
  public <T> T escapeSqlRegex(T value, boolean needsEscaping) {
    if (!needsEscaping || !(value instanceof String text) || !supportsEscape()) return value;
    char escape = getEscapeChar();
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '%' || c == '_' || c == escape) sb.append(escape);
      sb.append(c);
    }
    return (T)sb.toString();
  }

  public boolean isTimestamp(int jdbcType) {
    return jdbcType == Types.TIMESTAMP || jdbcType == Types.TIMESTAMP_WITH_TIMEZONE;
  }

  /** Whether a column of the type holds a timestamp with its time zone. */
  public boolean isZonedTimestampColumn(String typeName, int jdbcType) {
    return jdbcType == Types.TIMESTAMP_WITH_TIMEZONE;
  }

  /** Whether a column of the type holds a time of day with its time zone. */
  public boolean isZonedTimeColumn(String typeName) {
    return false;
  }

  public boolean isZonedColumn(String typeName, int jdbcType) {
    return isZonedTimestampColumn(typeName, jdbcType) || isZonedTimeColumn(typeName) || jdbcType == Types.TIME_WITH_TIMEZONE;
  }

  /** A type as the driver's metadata describes it. */
  public static class Type implements Serializable {
    /** The JDBC type ({@link java.sql.Types}). */
    public int jdbcType;
    public @org.jetbrains.annotations.Nullable String typeName;
    public int size;
    public int scale;
    /** Whether the value may be null (where the driver does not know, it may). */
    public boolean nullable = true;
  }
}
