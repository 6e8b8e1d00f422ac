package com.intellij.database.console.evaluation;

import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import org.jetbrains.annotations.NotNull;

/** Which expressions can be evaluated alone. */
public final class PsiRequestor {
  private PsiRequestor() {
  }

  /** An expression naming a column or another object needs a row source, so it cannot run alone. */
  public static boolean isUnsupportedExpression(@NotNull SqlExpression expression) {
    return expression instanceof SqlReferenceExpression || PsiTreeUtil.findChildOfType(expression, SqlReferenceExpression.class) != null;
  }
}
