/*
 * Element for ternary and Elvis nodes; it adds no accessors and only wires up visitor dispatch.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.spring.el.psi.SpringELConditionalExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import org.jetbrains.annotations.NotNull;

public class SpringELConditionalExpressionImpl extends SpringELExpressionImpl implements SpringELConditionalExpression {
  public SpringELConditionalExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELConditionalExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only SpEL visitors reach visitELConditionalExpression; others fall to the superclass's
    // accept.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }
}
