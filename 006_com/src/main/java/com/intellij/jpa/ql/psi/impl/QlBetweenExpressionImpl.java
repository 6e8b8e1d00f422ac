/*
 * Three-operand expression node. QlVisitor instances go to visitBetweenExpression and others to
 * the inherited accept. The operand, lower bound and upper bound are positions 0, 1 and 2 passed
 * to QlPsiImplUtil.getExpression, so reordering the children changes which getter sees which
 * value.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlBetweenExpressionImpl extends QlExpressionImpl implements QlBetweenExpression {
  public QlBetweenExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitBetweenExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlExpression getOperand() {
    return QlPsiImplUtil.getExpression(this, 0);
  }

  @Override
  public QlExpression getLowerBound() {
    return QlPsiImplUtil.getExpression(this, 1);
  }

  @Override
  public QlExpression getUpperBound() {
    return QlPsiImplUtil.getExpression(this, 2);
  }
}
