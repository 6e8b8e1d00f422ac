/*
 * Supplies expression type hints for SQL. getExpressionsAt offers the enclosing SQL expressions,
 * innermost first. getInformationHint renders the chosen expression's SQL type, and getErrorHint
 * supplies the message shown when no expression is found.
 */
package com.intellij.sql;

import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlTypeInfoProvider extends ExpressionTypeProvider<SqlExpression> {
  @NlsSafe
  @Override
  public @NotNull String getInformationHint(@NotNull SqlExpression element) {
    // The type text is XML-escaped so characters such as < or & show literally instead of being
    // read as markup.
    return StringUtil.escapeXmlEntities(element.getSqlType().toString());
  }

  @Override
  public @NotNull String getErrorHint() {
    return SqlBundle.message("hint.text.no.sql.expression.found");
  }

  @Override
  public @NotNull List<SqlExpression> getExpressionsAt(@NotNull PsiElement elementAt) {
    // Walks upward from the element, keeping only SQL expressions, so each nested expression
    // becomes a separate choice ordered from innermost outward.
    return SyntaxTraverser.psiApi().parents(elementAt).filter(SqlExpression.class).toList();
  }
}
