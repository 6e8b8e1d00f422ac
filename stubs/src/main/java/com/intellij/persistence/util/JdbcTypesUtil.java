// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.util;

/** The Java types of database columns (the column and its dialect are the database part's types). */
public class JdbcTypesUtil {
  /** The Java type name of the column's values (the stand-in has no type table: none). */
  public static String getJavaType(Object column, boolean allowPrimitives, Object dialect, Object typeMapping) {
    return null;
  }

  /** The Java types the column's values may be read as (the stand-in has no type table: none). */
  public static String[] getJavaTypeVariants(Object column, Object dialect, boolean preferPrimitives,
                                             com.intellij.openapi.project.Project project) {
    return new String[0];
  }

  /** The JDBC type code of the column's values (the stand-in has no type table: OTHER). */
  public static int getJdbcType(Object column, Object dialect) {
    return java.sql.Types.OTHER;
  }
}
