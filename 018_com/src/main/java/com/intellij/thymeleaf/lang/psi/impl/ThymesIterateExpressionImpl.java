/*
 * Iterate expression node. It exposes its iterate-variables child and its first EL expression
 * child, both found among its direct children by class.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterateVariables;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesIterateExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesIterateExpressionImpl extends ThymesElExpressionImpl implements ThymesIterateExpression {

  public ThymesIterateExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitIterateExpression(this);
  }

  /**
   * A ThymesVisitor gets visitIterateExpression. Any other PsiElementVisitor is passed to the
   * superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct ThymesIterateVariables child, or null when the iterate expression has
   * none.
   */
  @Override
  public ThymesIterateVariables getIterateVariables() {
    return findChildByClass(ThymesIterateVariables.class);
  }

  /**
   * Returns the first direct child that is a ThymesElExpression in source order, or null. Nested
   * expressions are not searched.
   */
  @Override
  public ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }
}
