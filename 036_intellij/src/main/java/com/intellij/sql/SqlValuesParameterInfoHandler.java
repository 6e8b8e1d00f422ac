package com.intellij.sql;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where a place stands in a list of values (a VALUES row, a call's arguments): the list, and the value's index in it. */
public final class SqlValuesParameterInfoHandler {
  private SqlValuesParameterInfoHandler() {
  }

  /** The list of values the element stands in, if any. */
  public static @Nullable SqlExpressionList findExpressions(@Nullable PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, SqlExpressionList.class, false);
  }

  /** The index of the value at the offset (the values before it); -1 where the offset is outside the list. */
  public static int getCurrentParameterIndex(@NotNull SqlExpressionList list, int offset) {
    if (!list.getTextRange().containsOffset(offset)) return -1;
    int index = 0;
    for (PsiElement child = list.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getTextRange().getStartOffset() >= offset) break;
      if (",".equals(child.getText()) && !(child instanceof SqlExpression)) index++;
    }
    return index;
  }
}
