/*
 * Slice expression node. It adds visitor dispatch and an accessor for the expression being sliced.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesELSliceExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesELSliceExpressionImpl extends ThymesElExpressionImpl implements ThymesELSliceExpression {

  public ThymesELSliceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitELSliceExpression(this);
  }

  /**
   * Sends a ThymesVisitor to visitELSliceExpression. Any other visitor goes to the superclass
   * accept so it still sees the element.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct child that is a ThymesElExpression, or null. Deeper descendants are
   * not searched.
   */
  @Override
  public ThymesElExpression getFrom() {
    return findChildByClass(ThymesElExpression.class);
  }
}
