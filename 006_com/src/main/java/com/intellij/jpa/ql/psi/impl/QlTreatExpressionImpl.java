/*
 * PSI node for a TREAT expression. Through accept, QL visitors reach visitTreatExpression; other
 * visitors keep the expression base's default handling.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlTreatExpressionImpl extends QlExpressionImpl implements QlTreatExpression {
  public QlTreatExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitTreatExpression(this);
    else super.accept(visitor);
  }
}
