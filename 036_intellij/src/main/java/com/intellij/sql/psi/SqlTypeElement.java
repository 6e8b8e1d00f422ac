package com.intellij.sql.psi;

/** A data type as written in SQL text. */
public interface SqlTypeElement extends SqlCompositeElement {

  /** The type as written, for display. */
  @org.jetbrains.annotations.NotNull String getDisplayName();

  /** The type the element names. */
  @org.jetbrains.annotations.NotNull SqlType findSqlType();

  /** The data type the element names. */
  default @org.jetbrains.annotations.NotNull com.intellij.database.model.DataType getDataType() {
    return findSqlType().getDataType();
  }
}
