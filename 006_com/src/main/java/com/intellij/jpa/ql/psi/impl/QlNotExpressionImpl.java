/*
 * Expression node with one operand whose QlVisitor dispatch goes to visitNotExpression.
 * getExpression returns the first direct QlExpression child via PsiTreeUtil, or null when there is
 * none.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNotExpressionImpl extends QlExpressionImpl implements QlNotExpression {
  public QlNotExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitNotExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }
}
