/*
 * Expression node that adds only visitor dispatch: QlVisitor instances reach visitNullExpression
 * and other visitors the inherited accept, while type lookup comes from QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNullExpressionImpl extends QlExpressionImpl implements QlNullExpression {
  public QlNullExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitNullExpression(this);
    else super.accept(visitor);
  }
}
