/*
 * Presents another table type with one column hidden, without copying any column data. Index-based
 * accessors pass indexes below the excluded position straight through and shift the rest up by
 * one. The static subtract helpers find the column to drop and return the original type when there
 * is nothing to drop.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubtractedSqlTableTypeImpl extends SqlTableTypeBase {
  private final SqlTableType myType;
  /**
   * A negative value excludes nothing: before() then accepts every index and getColumnCount keeps
   * the full count.
   */
  private final int myIndex;      // excluded

  public static SqlTableType subtract(@NotNull SqlTableType type, @Nullable PsiElement element) {
    if (element == null) {
      return type;
    }

    int index = -1;
    // Only the first matching column is dropped, because the loop breaks on the first match.
    for (int i = 0, count = type.getColumnCount(); i < count; i++) {
      PsiElement columnElement = type.getColumnElement(i);
      PsiElement sourceElement = type.getSourceColumnElement(i);
      // The && binds tighter than ||, so the source element is tested only when it is not null.
      if (columnElement.isEquivalentTo(element) || sourceElement != null && sourceElement.isEquivalentTo(element)) {
        index = i;
        break;
      }
    }
    return subtract(type, index);
  }

  @NotNull
  public static SqlTableType subtract(@NotNull SqlTableType type, int index) {
    if (index == -1) {
      return type;
    }
    else {
      int count = type.getColumnCount();
      assert index >= 0 && index < count;
      // Dropping the only column gives the shared EMPTY_TABLE instead of a zero-column wrapper.
      return count == 1 ? EMPTY_TABLE : new SubtractedSqlTableTypeImpl(type, index);
    }
  }

  public SubtractedSqlTableTypeImpl(@NotNull SqlTableType type, int index) {
    this.myType = type;
    this.myIndex = index;
  }

  @NotNull
  @Override
  public List<DasObject> getMethods() {
    return myType.getMethods();
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return DataType.UNKNOWN;
  }

  @Nullable
  @Override
  public PsiElement getTypeElement() {
    return myType.getTypeElement();
  }

  /**
   * With myIndex 2, indexes 0 and 1 map to themselves and index 2 maps to the wrapped column 3.
   */
  private boolean before(int i) {
    return myIndex < 0 || i < myIndex;
  }

  @Override
  public int getColumnCount() {
    return myIndex >= 0 ? myType.getColumnCount() - 1 : myType.getColumnCount();
  }

  @Nullable
  @Override
  public PsiElement getColumnQualifier(int i) {
    return before(i) ? myType.getColumnQualifier(i) : myType.getColumnQualifier(i + 1);
  }

  @Override
  public String getColumnName(int i) {
    return before(i) ? myType.getColumnName(i) : myType.getColumnName(i + 1);
  }

  @Override
  public boolean isColumnQuoted(int i) {
    return before(i) ? myType.isColumnQuoted(i) : myType.isColumnQuoted(i + 1);
  }

  @Override
  public SqlType getColumnType(int i) {
    return before(i) ? myType.getColumnType(i) : myType.getColumnType(i + 1);
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int i) {
    return before(i) ? myType.getColumnElement(i) : myType.getColumnElement(i + 1);
  }

  @Nullable
  @Override
  public PsiElement getSourceColumnElement(int i) {
    return before(i) ? myType.getSourceColumnElement(i) : myType.getSourceColumnElement(i + 1);
  }
}
