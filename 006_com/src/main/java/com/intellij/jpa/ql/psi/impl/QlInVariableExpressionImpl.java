/*
 * Expression node whose QlVisitor dispatch goes to visitInVariableExpression, with other visitors
 * going to the inherited accept. getReferenceExpression returns the first direct
 * QlReferenceExpression child via PsiTreeUtil, or null when no such child exists.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlInVariableExpressionImpl extends QlExpressionImpl implements QlInVariableExpression {
  public QlInVariableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitInVariableExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlReferenceExpression getReferenceExpression() {
    return PsiTreeUtil.getChildOfType(this, QlReferenceExpression.class);
  }
}
