/*
 * Element for unary nodes such as negation or not; it has no accessors of its own and only
 * dispatches visitors.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.spring.el.psi.SpringELUnaryExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import org.jetbrains.annotations.NotNull;

public class SpringELUnaryExpressionImpl extends SpringELExpressionImpl implements SpringELUnaryExpression {
  public SpringELUnaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELUnaryExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check sends SpEL visitors to visitELUnaryExpression and all others to the
    // superclass.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }
}
