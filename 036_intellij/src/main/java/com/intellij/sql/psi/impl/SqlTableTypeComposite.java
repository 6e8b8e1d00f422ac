/*
 * Presents two table types as one wider table whose columns are the first type's columns followed
 * by the second's. The static factories join and add skip an EMPTY_TABLE operand, build a merged
 * table data type from both argument strings, and return an anonymous subclass holding it; add
 * also reports a shared type element. Every per-column accessor routes its index through the two
 * column counts captured at construction.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeComposite extends SqlTableTypeBase {
  private final SqlTableType myType1;
  private final SqlTableType myType2;

  private final int myCount1;
  private final int myCount2;

  /**
   * When either side is the EMPTY_TABLE instance the other operand is returned unchanged, so an
   * empty table never gets wrapped.
   */
  public static SqlTableType join(@NotNull final SqlTableType type1, @NotNull final SqlTableType type2) {
    if (type1 == EMPTY_TABLE) return type2;
    if (type2 == EMPTY_TABLE) return type1;

    // Concatenates the column argument strings, dropping an empty side: "a,b" and "c" give
    // "a,b,c", while "" and "c" give just "c".
    String arg1 = type1.getDataType().vagueArg, arg2 = type2.getDataType().vagueArg;
    if (StringUtil.isEmpty(arg1)) arg1 = arg2;
    else if (StringUtil.isNotEmpty(arg2)) arg1 += "," + arg2;
    final DataType dataType = DataTypeFactory.ofArgs(null, "table", arg1, false);

    return new SqlTableTypeComposite(type1, type2) {
      @Override
      @NotNull
      public DataType getDataType() {
        return dataType;
      }
    };
  }

  /**
   * Builds the same merged type as join, but the result also reports a type element, kept only
   * when both operands report equal ones and null otherwise.
   */
  public static SqlTableType add(@NotNull final SqlTableType type1, @NotNull final SqlTableType type2) {
    if (type1 == EMPTY_TABLE) return type2;
    if (type2 == EMPTY_TABLE) return type1;

    PsiElement element = type1.getTypeElement();
    final PsiElement psiElement = Comparing.equal(element, type2.getTypeElement()) ? type2.getTypeElement() : null;

    String arg1 = type1.getDataType().vagueArg, arg2 = type2.getDataType().vagueArg;
    if (StringUtil.isEmpty(arg1)) arg1 = arg2;
    else if (StringUtil.isNotEmpty(arg2)) arg1 += "," + arg2;
    final DataType dataType = DataTypeFactory.ofArgs(null, "table", arg1, false);

    return new SqlTableTypeComposite(type1, type2) {

      @Override
      @NotNull
      public DataType getDataType() {
        return dataType;
      }

      @Override
      @Nullable
      public PsiElement getTypeElement() {
        return psiElement;
      }
    };
  }

  /**
   * Column counts are read once here, so a later change in either operand's column count is not
   * reflected in the index routing below.
   */
  SqlTableTypeComposite(@NotNull SqlTableType type1, @NotNull SqlTableType type2) {
    myType1 = type1;
    myType2 = type2;
    myCount1 = myType1.getColumnCount();
    myCount2 = myType2.getColumnCount();
  }

  @NotNull
  @Override
  public List<DasObject> getMethods() {
    return Collections.emptyList();
  }

  /**
   * An index at or beyond this total is not checked here; the accessors pass it, shifted, to the
   * second type.
   */
  @Override
  public int getColumnCount() {
    return myCount1 + myCount2;
  }

  @Override
  public String getColumnName(int index) {
    // With myCount1 = 3, index 1 reads column 1 of myType1 and index 4 reads column 1 of myType2.
    return index < myCount1 ? myType1.getColumnName(index) : myType2.getColumnName(index - myCount1);
  }

  @Override
  public boolean isColumnQuoted(int index) {
    return index < myCount1 ? myType1.isColumnQuoted(index) : myType2.isColumnQuoted(index - myCount1);
  }

  @Override
  public SqlType getColumnType(int index) {
    return index < myCount1 ? myType1.getColumnType(index) : myType2.getColumnType(index - myCount1);
  }

  @Override
  @Nullable
  public PsiElement getColumnQualifier(int index) {
    return index < myCount1 ? myType1.getColumnQualifier(index) : myType2.getColumnQualifier(index - myCount1);
  }

  @Override
  @NotNull
  public PsiElement getColumnElement(int index) {
    return index < myCount1 ? myType1.getColumnElement(index) : myType2.getColumnElement(index - myCount1);
  }

  @Override
  @Nullable
  public PsiElement getSourceColumnElement(int index) {
    return index < myCount1 ? myType1.getSourceColumnElement(index) : myType2.getSourceColumnElement(index - myCount1);
  }

  @Nullable
  @Override
  public PsiElement getImmediateSourceColumnElement(int index) {
    return index < myCount1 ? myType1.getImmediateSourceColumnElement(index) : myType2.getImmediateSourceColumnElement(index - myCount1);
  }

  @Override
  @Nullable
  public String getColumnTypeAlias(int index) {
    return index < myCount1 ? myType1.getColumnTypeAlias(index) : myType2.getColumnTypeAlias(index - myCount1);
  }
}
