/*
 * CASE expression node that adds visitor dispatch to visitCaseExpression and finds its operand by
 * scanning its direct children in source order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlCaseExpressionImpl extends QlExpressionImpl implements QlCaseExpression {
  public QlCaseExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitCaseExpression(this);
    else super.accept(visitor);
  }

  /** The operand of a simple CASE: the expression before its first WHEN; null in a searched CASE. */
  @Override
  public QlExpression getExpression() {
    // The scan stops at the first QlWhenClause, so expressions inside or after WHEN clauses are
    // never taken. With no WHEN clause among the children, the first expression child anywhere is
    // returned.
    for (PsiElement child = getFirstChild(); child != null && !(child instanceof QlWhenClause); child = child.getNextSibling()) {
      if (child instanceof QlExpression) return (QlExpression)child;
    }
    return null;
  }
}
