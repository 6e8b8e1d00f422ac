/*
 * Wraps a syntax-tree node as an expression whose operands are its direct expression children. A
 * DroolsVisitor is dispatched to visitConditionalAndExpr and other visitors go to the expression
 * superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsConditionalAndExpr;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsConditionalAndExprImpl extends DroolsExpressionImpl implements DroolsConditionalAndExpr {
  public DroolsConditionalAndExprImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitConditionalAndExpr(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DroolsExpression> getExpressionList() {
    // Collects only direct children, in source order. Expressions nested deeper are reached
    // through their own nodes. When there are no operands the result is an empty list, never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsExpression.class);
  }
}
