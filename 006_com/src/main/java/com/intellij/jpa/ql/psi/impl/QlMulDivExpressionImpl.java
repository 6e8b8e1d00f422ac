/*
 * Binary arithmetic node whose QlVisitor dispatch goes to visitMulDivExpression. Its operands are
 * expression positions 0 and 1 from QlPsiImplUtil.getExpression, and the inherited getOperator
 * finds the operator token between them.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlMulDivExpressionImpl extends QlExpressionImpl implements QlMulDivExpression {
  public QlMulDivExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitMulDivExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlExpression getLeft() {
    return QlPsiImplUtil.getExpression(this, 0);
  }

  @Override
  public QlExpression getRight() {
    return QlPsiImplUtil.getExpression(this, 1);
  }
}
