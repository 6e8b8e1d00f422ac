/*
 * Models a table type that matches a base type except that one column, at myBaseIdx, is taken from
 * column myMaskIdx of another table type. The override factory checks both indices with
 * assertions, patches the matching entry of the base's comma-separated data type argument with the
 * mask's entry, and returns an anonymous subclass holding that data type. The column count always
 * comes from the base, and each per-column accessor swaps in the mask column only at the
 * overridden index.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeOverride extends SqlTableTypeBase {
  private final SqlTableType myBase;
  private final int myBaseIdx;
  private final SqlTableType myMask;
  private final int myMaskIdx;

  public static SqlTableType override(@NotNull final SqlTableType base, final int baseIdx, @NotNull final SqlTableType mask, final int maskIdx) {
    // These checks run only with assertions enabled; otherwise an out-of-range index is not caught
    // here.
    assert baseIdx >= 0 && baseIdx < base.getColumnCount();
    assert maskIdx >= 0 && maskIdx < mask.getColumnCount();

    String args = base.getDataType().vagueArg;
    String arg = mask.getDataType().vagueArg;
    // The argument string is patched only when both strings are non-empty and each has enough
    // comma-separated parts, otherwise the base's argument is used unchanged; for example "a,b,c"
    // with "x,y", baseIdx 1 and maskIdx 0 becomes "a,x,c". String.split drops trailing empty
    // parts, so a part count can be lower than the column count.
    if (StringUtil.isNotEmpty(args) && StringUtil.isNotEmpty(arg)) {
      final String[] split = args.split(",");
      if (split.length > baseIdx) {
        final String[] bottomSplit = arg.split(",");
        if (bottomSplit.length > maskIdx) {
          split[baseIdx] = bottomSplit[maskIdx];
          args = StringUtil.join(split, ",");
        }
      }
    }
    final DataType dataType = DataTypeFactory.ofArgs(null, "table", args, false);
    return new SqlTableTypeOverride(base, baseIdx, mask, maskIdx) {
      @NotNull
      @Override
      public DataType getDataType() {
        return dataType;
      }
    };
  }

  SqlTableTypeOverride(@NotNull SqlTableType base, int baseIdx, @NotNull SqlTableType mask, int maskIdx) {
    myBase = base;
    myBaseIdx = baseIdx;
    myMask = mask;
    myMaskIdx = maskIdx;
  }

  @NotNull
  @Override
  public List<DasObject> getMethods() {
    return Collections.emptyList();
  }

  @Override
  public int getColumnCount() {
    return myBase.getColumnCount();
  }

  @Override
  public String getColumnName(int index) {
    // Only the single index myBaseIdx is redirected to the mask; every other index reads the base
    // at the same position.
    return index == myBaseIdx ? myMask.getColumnName(myMaskIdx) : myBase.getColumnName(index);
  }

  @Override
  public boolean isColumnQuoted(int index) {
    return index == myBaseIdx ? myMask.isColumnQuoted(myMaskIdx) : myBase.isColumnQuoted(index);
  }

  @Override
  @NotNull
  public DataType getDataType() {
    return null;
  }

  @Override
  public SqlType getColumnType(int index) {
    return index == myBaseIdx ? myMask.getColumnType(myMaskIdx) : myBase.getColumnType(index);
  }

  @Override
  @Nullable
  public PsiElement getColumnQualifier(int index) {
    return index == myBaseIdx ? myMask.getColumnQualifier(myMaskIdx) : myBase.getColumnQualifier(index);
  }

  @Override
  @NotNull
  public PsiElement getColumnElement(int index) {
    return index == myBaseIdx ? myMask.getColumnElement(myMaskIdx) : myBase.getColumnElement(index);
  }

  @Override
  @Nullable
  public PsiElement getSourceColumnElement(int index) {
    return index == myBaseIdx ? myMask.getSourceColumnElement(myMaskIdx) : myBase.getSourceColumnElement(index);
  }

  @Override
  @Nullable
  public String getColumnTypeAlias(int index) {
    return index == myBaseIdx ? myMask.getColumnTypeAlias(myMaskIdx) : myBase.getColumnTypeAlias(index);
  }
}
