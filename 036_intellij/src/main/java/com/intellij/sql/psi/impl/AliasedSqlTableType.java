/*
 * Wraps an SQL table type under an alias name, an optional alias element and an optional list of
 * replacement columns given as names or definitions. With an empty column list, column count,
 * names, quoting and elements come from the wrapped type. With a non-empty list, its size and
 * entries override them, while column types and source elements are still taken by position from
 * the wrapped type. getImmediateSourceColumnElement builds a column symbol that calls back into
 * this type for name, quoting and type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlImplicitTarget;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AliasedSqlTableType extends SqlTableTypeBase {
  private final SqlTableType myType;
  private final String myAliasName;
  /**
   * An empty list means the columns are not renamed. Otherwise entries match wrapped columns by
   * index, and a null entry falls back to the wrapped column at that index.
   */
  private final List<? extends SqlElement> myNewColumns;
  private final PsiElement myAliasElement;

  public static AliasedSqlTableType fromNames(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlNameElement> newColumns) {
    return new AliasedSqlTableType(type, aliasName, aliasElement, newColumns);
  }

  public static AliasedSqlTableType fromDefs(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlDefinition> newColumns) {
    return new AliasedSqlTableType(type, aliasName, aliasElement, newColumns);
  }

  protected AliasedSqlTableType(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlElement> newColumns) {
    myType = type;
    myAliasName = aliasName;
    myNewColumns = newColumns;
    myAliasElement = aliasElement;
  }

  public final SqlTableType getAliasedType() {
    return myType;
  }

  @Override
  public @NotNull
  List<DasObject> getMethods() {
    return myType.getMethods();
  }

  @Override
  public @NotNull DataType getDataType() {
    return myType.getDataType();
  }

  @Override
  public @Nullable PsiElement getImmediateTypeElement() {
    // The alias element, when present, is preferred over the wrapped type's own element.
    return myAliasElement != null ? myAliasElement : myType.getImmediateTypeElement();
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return myType.getTypeElement();
  }

  @Override
  public @Nullable PsiElement getColumnQualifier(int i) {
    // Every column is qualified by the alias element whatever the index, so this returns null for
    // all columns when no alias element was given.
    return myAliasElement;
  }

  @Override
  public @Nullable
  String getTypeName() {
    return myAliasName;
  }

  @Override
  public int getColumnCount() {
    // A wrapped type with 3 columns aliased with the list (a, b) reports 2 columns.
    return myNewColumns.isEmpty() ? myType.getColumnCount() : myNewColumns.size();
  }

  @Override
  public String getColumnName(int columnIndex) {
    // When the list is non-empty, columnIndex must be within it or get throws.
    SqlElement newColumn = myNewColumns.isEmpty() ? null : myNewColumns.get(columnIndex);
    if (newColumn == null) return myType.getColumnName(columnIndex);
    return newColumn.getName();
  }

  @Override
  public boolean isColumnQuoted(int columnIndex) {
    SqlElement newColumn = myNewColumns.isEmpty() ? null : myNewColumns.get(columnIndex);
    // isQuoted may return null, and Boolean.TRUE.equals turns that into false.
    return newColumn == null ? myType.isColumnQuoted(columnIndex) : Boolean.TRUE.equals(isQuoted(newColumn));
  }

  @Override
  public SqlType getColumnType(int columnIndex) {
    // With 2 wrapped columns and 3 new names, index 2 has no wrapped type to take and gets
    // UNKNOWN.
    return myNewColumns.isEmpty()
           ? myType.getColumnType(columnIndex)
           : columnIndex < myType.getColumnCount() ? myType.getColumnType(columnIndex) : UNKNOWN;
  }

  @Override
  public @NotNull PsiElement getColumnElement(int columnIndex) {
    SqlElement newColumn = myNewColumns.isEmpty() ? null : myNewColumns.get(columnIndex);
    return newColumn == null ? myType.getColumnElement(columnIndex) : newColumn;
  }

  @Override
  public PsiElement getSourceColumnElement(int columnIndex) {
    return columnIndex < myType.getColumnCount() ? myType.getSourceColumnElement(columnIndex) : null;
  }

  protected PsiElement getColumnBackingElement(int columnIndex) {
    // Unlike getSourceColumnElement, this also rejects negative indexes.
    return columnIndex >= 0 && columnIndex < myType.getColumnCount() ? myType.getImmediateSourceColumnElement(columnIndex) : null;
  }

  @Override
  public PsiElement getImmediateSourceColumnElement(final int columnIndex) {
    final PsiElement originalSource = getSourceColumnElement(columnIndex);

    final PsiElement backingElement = getColumnBackingElement(columnIndex);
    if (backingElement == null) {
      return originalSource;
    }
    // Implicit targets are returned as they are, without a column symbol around them.
    if (backingElement instanceof SqlImplicitTarget) return backingElement;

    // An alias of "*" or a null alias does not qualify the column, so the wrapped type's qualifier
    // is used instead.
    final PsiElement qualifier = myAliasName != null && !myAliasName.equals("*") ? myAliasElement : myType.getColumnQualifier(columnIndex);
    // Indexes beyond the wrapped type have a backing element of null and already returned above,
    // so this null case is only a guard.
    final String columnName = columnIndex < myType.getColumnCount() ? getColumnName(columnIndex) : null;
    if (columnName == null) return originalSource;

    // The column symbol takes this type's column name, quoting and type, so a
    // renamed column still resolves to its backing element.
    return new SqlColumnSymbol(columnName, isColumnQuoted(columnIndex), backingElement, columnIndex, originalSource, qualifier) {
      @Override
      public @NotNull SqlType getType() {
        return AliasedSqlTableType.this.getColumnType(columnIndex);
      }
    };
  }

  @Override
  public @Nullable String getColumnTypeAlias(int columnIndex) {
    // When an alias name is set, it is the type alias of every column.
    return myAliasName != null ? myAliasName : myType.getColumnTypeAlias(columnIndex);
  }

  @Override
  public @NotNull Category getCategory() {
    return myType.getCategory();
  }
}
