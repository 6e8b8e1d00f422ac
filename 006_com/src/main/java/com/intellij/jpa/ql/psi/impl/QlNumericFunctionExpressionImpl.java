/*
 * Expression node with an argument list whose QlVisitor dispatch goes to
 * visitNumericFunctionExpression. getExpressionList gathers every direct QlExpression child in
 * source order, and it gives an empty list, not null, when there are none.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import java.util.List;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlNumericFunctionExpressionImpl extends QlExpressionImpl implements QlNumericFunctionExpression {
  public QlNumericFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitNumericFunctionExpression(this);
    else super.accept(visitor);
  }

  @Override
  public List<QlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
