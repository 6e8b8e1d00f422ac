/*
 * Implements a binary expression node by walking its children. The left operand is the first
 * expression child, and both the right operand and the operator are found by scanning the siblings
 * that follow it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An expression of two operands and the operator between them. */
public class SqlBinaryExpressionImpl extends SqlExpressionImpl implements SqlBinaryExpression {
  public SqlBinaryExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @Nullable SqlExpression getLOperand() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public @Nullable SqlExpression getROperand() {
    SqlExpression left = getLOperand();
    // Skips past the operator token to the next expression sibling. Without a left operand there
    // is nothing to scan from, so the result is null.
    for (PsiElement e = left == null ? null : left.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlExpression) return (SqlExpression)e;
    }
    return null;
  }

  /** The operator's token type: the first token after the left operand that is no white space or comment. */
  @Override
  public @Nullable IElementType getOpSign() {
    SqlExpression left = getLOperand();
    for (PsiElement e = left == null ? null : left.getNextSibling(); e != null; e = e.getNextSibling()) {
      // Reaching the right operand first means no operator token sits between the operands, so the
      // sign is null.
      if (e instanceof SqlExpression) return null;
      IElementType type = e.getNode() == null ? null : e.getNode().getElementType();
      if (type != null && !SqlTokens.WS_OR_COMMENTS.contains(type)) return type;
    }
    return null;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBinaryExpression(this);
  }
}
