package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class QlReferenceExpressionImpl extends QlExpressionImpl implements QlReferenceExpression {
  public QlReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitReferenceExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlIdentifier getIdentifier() {
    return PsiTreeUtil.getChildOfType(this, QlIdentifier.class);
  }

  @Override
  public QlExpression getQualifier() {
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }
}
