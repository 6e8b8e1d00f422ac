package com.intellij.database.remote.jdbc;

import java.io.Serializable;

/** What a statement needs to know of the column that a parameter is bound for: its Java class, type name and JDBC type. */
public final class ColumnInfo implements Serializable {
  public final String javaClassName;
  public final String typeName;
  /** The JDBC type ({@link java.sql.Types}). */
  public final int type;
  /** The parameter's number in the statement, from 1; for an import's statement, the value's position in a row, from 0. */
  public final int index;

  public ColumnInfo(String javaClassName, String typeName, int type, int index) {
    this.javaClassName = javaClassName;
    this.typeName = typeName;
    this.type = type;
    this.index = index;
  }
}
