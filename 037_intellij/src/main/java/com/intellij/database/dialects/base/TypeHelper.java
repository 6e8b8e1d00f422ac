/*
 * Maps JDBC type codes to one database's type names and back through a single TypeNames table per
 * instance. The three public methods only delegate to that table. Each nested subclass differs
 * only in the entries its constructor puts, for MySQL, H2 and PostgreSQL. A lookup therefore gives
 * what the subclass registered, so changing a dialect's names means editing its constructor.
 */
package com.intellij.database.dialects.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Types;

/** A database's type names for JDBC types, on its {@link TypeNames} table. */
public abstract class TypeHelper {
  /**
   * Created by the field initializer, which Java runs before any subclass constructor body, so the
   * subclasses' put calls always find the table; each instance has its own, never shared between
   * dialects.
   */
  protected final TypeNames myNames = new TypeNames();

  /** The database's name of the JDBC type with its length, precision and scale; null where it has none. */
  public @Nullable String getTypeName(int jdbcType, int len, int precision, int scale) {
    return myNames.get(jdbcType, len, precision, scale);
  }

  /** The written type name with its length, precision and scale put in. */
  public @NotNull String getTypeWithSubstitution(@NotNull String type, int len, int precision, int scale) {
    return myNames.getType(type, len, precision, scale);
  }

  /** The JDBC type of a native type name; {@link Types#OTHER} where it is not known. */
  public int findJdbcType(@NotNull String nativeTypeName) {
    return myNames.findTypeCode(nativeTypeName);
  }

  /**
   * Character and binary types get two entries each: a length pattern registered with a bound (255
   * or 65535), and a long type (longtext, longblob) registered without one. REAL and FLOAT both
   * name float, and NUMERIC and DECIMAL share one precision-and-scale pattern.
   */
  public static class MySQLTypeHelper extends TypeHelper {
    public MySQLTypeHelper() {
      myNames.put(Types.BIT, "bit");
      myNames.put(Types.BOOLEAN, "bool");
      myNames.put(Types.TINYINT, "tinyint");
      myNames.put(Types.SMALLINT, "smallint");
      myNames.put(Types.INTEGER, "int");
      myNames.put(Types.BIGINT, "bigint");
      myNames.put(Types.REAL, "float");
      myNames.put(Types.FLOAT, "float");
      myNames.put(Types.DOUBLE, "double");
      myNames.put(Types.NUMERIC, "decimal($p[,$s])");
      myNames.put(Types.DECIMAL, "decimal($p[,$s])");
      myNames.put(Types.CHAR, 255, "char($l)");
      myNames.put(Types.CHAR, "longtext");
      myNames.put(Types.VARCHAR, 65535, "varchar($l)");
      myNames.put(Types.VARCHAR, "longtext");
      myNames.put(Types.LONGVARCHAR, "longtext");
      myNames.put(Types.CLOB, "longtext");
      myNames.put(Types.BINARY, 255, "binary($l)");
      myNames.put(Types.BINARY, "longblob");
      myNames.put(Types.VARBINARY, 65535, "varbinary($l)");
      myNames.put(Types.VARBINARY, "longblob");
      myNames.put(Types.LONGVARBINARY, "longblob");
      myNames.put(Types.BLOB, "longblob");
      myNames.put(Types.DATE, "date");
      myNames.put(Types.TIME, "time");
      myNames.put(Types.TIMESTAMP, "datetime");
    }
  }

  /**
   * Unlike the MySQL table, char, varchar, binary and varbinary are registered without a bound, so
   * their length pattern is the only entry for each; BIT is written as boolean and FLOAT as
   * double.
   */
  public static class H2TypeHelper extends TypeHelper {
    public H2TypeHelper() {
      myNames.put(Types.BIT, "boolean");
      myNames.put(Types.BOOLEAN, "boolean");
      myNames.put(Types.TINYINT, "tinyint");
      myNames.put(Types.SMALLINT, "smallint");
      myNames.put(Types.INTEGER, "integer");
      myNames.put(Types.BIGINT, "bigint");
      myNames.put(Types.REAL, "real");
      myNames.put(Types.FLOAT, "double");
      myNames.put(Types.DOUBLE, "double");
      myNames.put(Types.NUMERIC, "numeric($p[,$s])");
      myNames.put(Types.DECIMAL, "decimal($p[,$s])");
      myNames.put(Types.CHAR, "char($l)");
      myNames.put(Types.VARCHAR, "varchar($l)");
      myNames.put(Types.LONGVARCHAR, "clob");
      myNames.put(Types.CLOB, "clob");
      myNames.put(Types.BINARY, "binary($l)");
      myNames.put(Types.VARBINARY, "varbinary($l)");
      myNames.put(Types.LONGVARBINARY, "blob");
      myNames.put(Types.BLOB, "blob");
      myNames.put(Types.DATE, "date");
      myNames.put(Types.TIME, "time");
      myNames.put(Types.TIMESTAMP, "timestamp");
    }
  }
  /**
   * Every binary type, with or without a length, is bytea, a name that takes no length. TINYINT
   * maps to smallint, and NUMERIC and DECIMAL both use the numeric pattern.
   */
  public static class PgTypeHelper extends TypeHelper {
    public PgTypeHelper() {
      myNames.put(Types.BIT, "boolean");
      myNames.put(Types.BOOLEAN, "boolean");
      myNames.put(Types.TINYINT, "smallint");
      myNames.put(Types.SMALLINT, "smallint");
      myNames.put(Types.INTEGER, "integer");
      myNames.put(Types.BIGINT, "bigint");
      myNames.put(Types.REAL, "real");
      myNames.put(Types.FLOAT, "double precision");
      myNames.put(Types.DOUBLE, "double precision");
      myNames.put(Types.NUMERIC, "numeric($p[,$s])");
      myNames.put(Types.DECIMAL, "numeric($p[,$s])");
      myNames.put(Types.CHAR, "char($l)");
      myNames.put(Types.VARCHAR, "varchar($l)");
      myNames.put(Types.LONGVARCHAR, "text");
      myNames.put(Types.CLOB, "text");
      myNames.put(Types.BINARY, "bytea");
      myNames.put(Types.VARBINARY, "bytea");
      myNames.put(Types.LONGVARBINARY, "bytea");
      myNames.put(Types.BLOB, "bytea");
      myNames.put(Types.DATE, "date");
      myNames.put(Types.TIME, "time");
      myNames.put(Types.TIMESTAMP, "timestamp");
    }
  }
}
