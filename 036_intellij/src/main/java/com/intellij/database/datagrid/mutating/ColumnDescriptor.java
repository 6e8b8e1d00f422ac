package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column as a statement's parameters and a row's changes see it: its name and types. */
public interface ColumnDescriptor {
  @NotNull String getName();

  /** The database's name of the column's type. */
  @Nullable String getTypeName();

  /** The JDBC type ({@link java.sql.Types}). */
  int getType();

  /** The Java class of the column's values, as the driver gives them. */
  @Nullable String getJavaClassName();
}
