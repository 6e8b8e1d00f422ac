package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The row type of a table-like object (a table's columns, an object type's attributes, a function's result columns):
 * one column per child object, qualified by the element the row comes from.
 */
public class TableBasedSqlTableTypeImpl<T extends DasObject> extends SqlTableTypeBase {
  private final List<? extends T> myColumns;
  private final PsiElement myQualifier;
  private final DasObject myInfo;
  private final PsiElement myPlace;

  public TableBasedSqlTableTypeImpl(@NotNull List<? extends T> columns, @Nullable PsiElement qualifier) {
    this(columns, qualifier, null, null);
  }

  private TableBasedSqlTableTypeImpl(@NotNull List<? extends T> columns, @Nullable PsiElement qualifier, @Nullable DasObject info,
                                     @Nullable PsiElement place) {
    myColumns = columns;
    myQualifier = qualifier;
    myInfo = info;
    myPlace = place;
  }

  /** The type of the object's rows: its children of the kind and class as columns. */
  public static <C extends DasObject> @NotNull SqlTableTypeBase createTypeWithColumns(@NotNull DasObject info, @Nullable PsiElement element,
                                                                                       @Nullable PsiElement place, @NotNull Class<C> columnClass,
                                                                                       @NotNull ObjectKind kind) {
    List<C> columns = new ArrayList<>(info.getDasChildren(kind).filter(columnClass).toList());
    return new TableBasedSqlTableTypeImpl<>(columns, element, info, place);
  }

  /** The type of the object with no columns (its methods and name only). */
  public static @NotNull SqlTableTypeBase createTypeWithoutColumns(@NotNull DasObject info, @Nullable PsiElement element, @Nullable PsiElement place) {
    return new TableBasedSqlTableTypeImpl<>(Collections.<DasObject>emptyList(), element, info, place);
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  /** The methods of the object (an object type's), where it is one. */
  @Override
  public @NotNull List<DasObject> getMethods() {
    return myInfo == null ? Collections.emptyList() : new ArrayList<>(myInfo.getDasChildren(ObjectKind.METHOD).toList());
  }

  @Override
  public @NotNull DataType getDataType() {
    return DataTypeFactory.of(myInfo != null ? myInfo.getName() : "table()");
  }

  @Override
  public @Nullable String getTypeName() {
    return myInfo != null ? myInfo.getName() : null;
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return myQualifier;
  }

  @Override
  public String getColumnName(int index) {
    return myColumns.get(index).getName();
  }

  @Override
  public boolean isColumnQuoted(int index) {
    return DbSqlUtil.isQuoted(myColumns.get(index));
  }

  @Override
  public SqlType getColumnType(int index) {
    T column = myColumns.get(index);
    if (column instanceof SqlTypedDefinition) return ((SqlTypedDefinition)column).getSqlType();
    if (column instanceof DasTypedObject) {
      return SqlTypeFactory.of(((DasTypedObject)column).getDataType(), SqlImplUtil.getSqlDialectSafe(myPlace != null ? myPlace : myQualifier));
    }
    return SqlType.UNKNOWN;
  }

  @Override
  public @Nullable PsiElement getColumnQualifier(int index) {
    return myQualifier;
  }

  /** The column's element: itself where it is one, else the model's column as an element of the project. */
  @Override
  public @Nullable PsiElement getColumnElement(int index) {
    T column = myColumns.get(index);
    if (column instanceof PsiElement) return (PsiElement)column;
    PsiElement context = myPlace != null ? myPlace : myQualifier;
    return context == null ? null : SqlImplUtil.wrapObjectToPsi(column, context.getProject());
  }

  @Override
  public @Nullable PsiElement getSourceColumnElement(int index) {
    return getColumnElement(index);
  }
}
