/*
 * Builds SqlType values from DataType descriptions, choosing each type's category either from the
 * dialect's type system or from a category the caller gives. Primitive types go through a weak
 * interner, so equal primitive types resolve to one shared instance, while parametrized types are
 * created fresh on each call. Default types are found by category, or by a JDBC type code first
 * mapped to a category, with the name normalized before it is parsed. Table data types are built
 * as a "table" type whose argument string lists each column.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlParametrizedType;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.containers.Interner;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SqlTypeFactory {
  /**
   * Must stay above REFERENCE: static fields are initialized in textual order, and building
   * REFERENCE already calls intern on this field.
   */
  private static final Interner<SqlPrimitiveType> ourInterner = Interner.createWeakInterner();
  /**
   * Uses the category overload, so this constant needs no dialect.
   */
  public static final SqlType REFERENCE = of(DataTypeFactory.of("reference"), SqlType.Category.REFERENCE);

  @NotNull
  public static SqlType of(@NotNull DataType dataType,
                           @NotNull SqlLanguageDialectEx dialect) {
    if (dataType == DataType.UNKNOWN) {
      return SqlType.UNKNOWN;
    }
    SqlType.Category cat = dialect.getTypeSystem().getTypeCategory(dataType);
    return of(dataType, cat);
  }

  @NotNull
  public static SqlType of(@NotNull DataType dataType,
                           @NotNull SqlType.Category category) {
    if (dataType == DataType.UNKNOWN) {
      return SqlType.UNKNOWN;
    }
    // Returns an already interned equal instance when one exists, so the new object is dropped.
    return ourInterner.intern(new SqlPrimitiveType(dataType, category));
  }

  @NotNull
  public static SqlParametrizedType of(@NotNull DataType dataType,
                           @NotNull SqlLanguageDialectEx dialect,
                           @NotNull List<SqlType> typeParameters) {
    // Unlike the other overloads, this has no UNKNOWN check and does no interning, so each call
    // yields a distinct object.
    return new SqlParametrizedType(dataType, dialect.getTypeSystem().getTypeCategory(dataType), typeParameters);
  }

  @NotNull
  public static SqlType defaultType(@NotNull SqlType.Category category, @NotNull SqlLanguageDialectEx dialect) {
    if (category == SqlType.Category.UNKNOWN) {
      return SqlType.UNKNOWN;
    }
    else {
      String name = dialect.getTypeSystem().getDefaultTypeName(category);
      // A dialect with no default name for the category yields UNKNOWN; otherwise the normalized
      // name is parsed and resolved through the dialect overload.
      return name == null ? SqlType.UNKNOWN : SqlTypeFactory.of(DataTypeFactory.of(dialect.getTypeSystem().getNormalizedTypeName(name)), dialect);
    }
  }

  @NotNull
  public static SqlType findByJdbcType(int jdbcType, @NotNull SqlLanguageDialectEx dialect) {
    SqlType.Category category = SqlType.Category.findByJdbcType(jdbcType);
    return defaultType(category, dialect);
  }

  @NotNull
  public static DataType createTableDataType(@NotNull Iterable<? extends DasTypedObject> vagueArgs) {
    StringBuilder args = new StringBuilder();
    for (DasTypedObject arg : vagueArgs) {
      // The separator goes only between entries, so columns "a" with specification "int" and an
      // unnamed one with "text" give "a int, text"; an empty iterable gives an empty string.
      if (args.length() != 0) {
        args.append(", ");
      }
      final String name = arg.getName();
      if (StringUtil.isNotEmpty(name)) {
        args.append(name).append(" ");
      }
      args.append(arg.getDataType().getSpecification());
    }
    return createTableDataType(args.toString());
  }

  @NotNull
  public static DataType createTableDataType(@NotNull String vagueArgs) {
    return DataTypeFactory.ofArgs(null, "table", vagueArgs, false);
  }
}
