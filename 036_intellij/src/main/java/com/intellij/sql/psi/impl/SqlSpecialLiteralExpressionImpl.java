/*
 * Sends visitors to their special-literal method, and tells NULL apart from the other keyword
 * literals by comparing the element's own text.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlSpecialLiteralExpression;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;

/** A literal keyword value (NULL, TRUE, CURRENT_DATE, ...). */
public class SqlSpecialLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlSpecialLiteralExpression {
  public SqlSpecialLiteralExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSpecialLiteralExpression(this);
  }

  @Override
  public boolean isNull() {
    // Case is ignored, so null and Null match too; the whole text must equal the word.
    return "NULL".equalsIgnoreCase(getText());
  }
}
