/*
 * Expression node with visitor dispatch alone: a ThymesVisitor is sent to
 * visitUrlPathParenthesizedExpression, and any other visitor is handled by the EL expression
 * parent.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesUrlPathParenthesizedExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesUrlPathParenthesizedExpressionImpl extends ThymesElExpressionImpl implements ThymesUrlPathParenthesizedExpression {

  public ThymesUrlPathParenthesizedExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitUrlPathParenthesizedExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Generic visitors skip the Thymes callback and go to the parent's accept.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
