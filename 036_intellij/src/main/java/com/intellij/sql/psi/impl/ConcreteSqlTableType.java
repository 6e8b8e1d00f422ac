/*
 * Wraps a base table type and forwards every shown member to it, except the category. The category
 * is the one given to the constructor, or TABLE when that is null. Column indexes go to the base
 * unchanged, so their valid range is the base's.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConcreteSqlTableType extends SqlTableTypeBase {
  private final SqlTableType myBase;
  /**
   * This field may be null, and getCategory replaces null with TABLE.
   */
  private final Category myCategory;

  public ConcreteSqlTableType(@NotNull SqlTableType base, @Nullable Category category) {
    myBase = base;
    myCategory = category;
  }

  @Override
  public @NotNull Category getCategory() {
    // For example, a null category makes this return TABLE, even when the base reports some other
    // category.
    return ObjectUtils.chooseNotNull(myCategory, Category.TABLE);
  }

  @Override
  public @NotNull List<DasObject> getMethods() {
    return myBase.getMethods();
  }

  @Override
  public @NotNull DataType getDataType() {
    return myBase.getDataType();
  }

  @Override
  public @Nullable String getTypeName() {
    return myBase.getTypeName();
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return myBase.getTypeElement();
  }

  @Override
  public int getColumnCount() {
    return myBase.getColumnCount();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return myBase.getColumnName(columnIndex);
  }

  @Override
  public SqlType getColumnType(int columnIndex) {
    return myBase.getColumnType(columnIndex);
  }

  @Override
  public @NotNull PsiElement getColumnElement(int columnIndex) {
    return myBase.getColumnElement(columnIndex);
  }

  @Override
  public @Nullable PsiElement getSourceColumnElement(int columnIndex) {
    return myBase.getSourceColumnElement(columnIndex);
  }

  @Override
  public @Nullable PsiElement getColumnQualifier(int columnIndex) {
    return myBase.getColumnQualifier(columnIndex);
  }

  @Override
  public @Nullable String getColumnTypeAlias(int columnIndex) {
    return myBase.getColumnTypeAlias(columnIndex);
  }

  @Override
  public boolean isColumnTypeAliasQuoted(int columnIndex) {
    return myBase.isColumnTypeAliasQuoted(columnIndex);
  }

  /**
   * Quoting, type aliases and the display name are forwarded too, so only the category differs
   * from the base.
   */
  @Override
  public boolean isColumnQuoted(int columnIndex) {
    return myBase.isColumnQuoted(columnIndex);
  }

  @Override
  public @NotNull String getDisplayName() {
    return myBase.getDisplayName();
  }
}
