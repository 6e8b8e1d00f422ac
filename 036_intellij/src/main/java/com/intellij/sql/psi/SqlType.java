package com.intellij.sql.psi;

import com.intellij.database.model.DataType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of an SQL expression's value. */
public abstract class SqlType {
  /** The kinds of value a type holds. */
  public enum Category {
    UNKNOWN, DEFAULT, BOOLEAN, INTEGER, REAL, STRING, BYTES, DATE, TIME, TIMESTAMP, DATE_TIME, INTERVAL,
    ARRAY, MAP, RECORD, SETOF, REFERENCE, TABLE, TYPE_MODIFIER;

    /** Whether the type is of this kind. */
    public boolean is(@Nullable SqlType type) {
      return type != null && type.getCategory() == this;
    }

    /** The kind of value of a JDBC type ({@link java.sql.Types}). */
    public static @NotNull Category findByJdbcType(int jdbcType) {
      switch (jdbcType) {
        case java.sql.Types.BIT: case java.sql.Types.BOOLEAN:
          return BOOLEAN;
        case java.sql.Types.TINYINT: case java.sql.Types.SMALLINT: case java.sql.Types.INTEGER: case java.sql.Types.BIGINT:
          return INTEGER;
        case java.sql.Types.FLOAT: case java.sql.Types.REAL: case java.sql.Types.DOUBLE: case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
          return REAL;
        case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.LONGVARCHAR: case java.sql.Types.NCHAR:
        case java.sql.Types.NVARCHAR: case java.sql.Types.LONGNVARCHAR: case java.sql.Types.CLOB: case java.sql.Types.NCLOB:
          return STRING;
        case java.sql.Types.BINARY: case java.sql.Types.VARBINARY: case java.sql.Types.LONGVARBINARY: case java.sql.Types.BLOB:
          return BYTES;
        case java.sql.Types.DATE:
          return DATE;
        case java.sql.Types.TIME: case java.sql.Types.TIME_WITH_TIMEZONE:
          return TIME;
        case java.sql.Types.TIMESTAMP: case java.sql.Types.TIMESTAMP_WITH_TIMEZONE:
          return TIMESTAMP;
        case java.sql.Types.ARRAY:
          return ARRAY;
        case java.sql.Types.STRUCT:
          return RECORD;
        case java.sql.Types.REF: case java.sql.Types.REF_CURSOR:
          return REFERENCE;
        default:
          return UNKNOWN;
      }
    }
  }

  /** A value of no known type. */
  public static final SqlPrimitiveType UNKNOWN = new SqlPrimitiveType(DataType.UNKNOWN, Category.UNKNOWN);

  public abstract @NotNull Category getCategory();

  /** The element that defines the type, if any. */
  public abstract @Nullable PsiElement getTypeElement();

  public abstract @Nullable String getTypeName();

  /** The database's data type of the values. */
  public abstract @NotNull DataType getDataType();

  /** The type as shown: its name, else its category's. */
  public @NotNull String getDisplayName() {
    String name = getTypeName();
    return name != null ? name : StringUtil.toLowerCase(getCategory().name());
  }
}
