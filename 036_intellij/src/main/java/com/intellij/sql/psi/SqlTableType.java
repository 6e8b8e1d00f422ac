package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** The type of a row source: its columns with their names, types and elements. */
public abstract class SqlTableType extends SqlType {
  public abstract int getColumnCount();

  public abstract @Nullable String getColumnName(int index);

  public abstract boolean isColumnQuoted(int index);

  public abstract SqlType getColumnType(int index);

  /** The element that defines the column, if any. */
  public abstract @Nullable PsiElement getColumnElement(int index);

  /** The name the column's type is given where it is declared, if any. */
  public abstract @Nullable String getColumnTypeAlias(int index);

  public abstract boolean isColumnTypeAliasQuoted(int index);
}
