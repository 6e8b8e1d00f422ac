package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An argument given by its parameter's name (`name => value`): the name on the left, the value on the right. */
public class SqlNamedParameterValueExpression extends SqlExpressionImpl implements com.intellij.sql.psi.SqlBinaryExpression {
  public SqlNamedParameterValueExpression(@NotNull IElementType type) {
    super(type);
  }

  /** The parameter's name. */
  @Override
  public @Nullable SqlExpression getLOperand() {
    return findChildByClass(SqlExpression.class);
  }

  /** The value given. */
  @Override
  public @Nullable SqlExpression getROperand() {
    SqlExpression left = getLOperand();
    for (PsiElement e = left == null ? null : left.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlExpression) return (SqlExpression)e;
    }
    return null;
  }

  /** The arrow's token type (the first token after the name that is no white space or comment). */
  @Override
  public @Nullable IElementType getOpSign() {
    SqlExpression left = getLOperand();
    for (PsiElement e = left == null ? null : left.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlExpression) return null;
      IElementType type = e.getNode() == null ? null : e.getNode().getElementType();
      if (type != null && !com.intellij.sql.psi.SqlTokens.WS_OR_COMMENTS.contains(type)) return type;
    }
    return null;
  }

  /** The parameter's name as written. */
  @Override
  public String getName() {
    SqlExpression left = getLOperand();
    return left instanceof SqlReferenceExpression ? ((SqlReferenceExpression)left).getName() : null;
  }
}
