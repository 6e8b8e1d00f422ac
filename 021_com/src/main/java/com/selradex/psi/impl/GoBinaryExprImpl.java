/*
 * Gives both operands of a binary expression by position and finds the operator by walking
 * siblings from the left operand, so the operator never has to be a typed child.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a binary expression node: its two operands and the operator between them. */
public class GoBinaryExprImpl extends GoPsiElementImpl implements GoBinaryExpr {
  public GoBinaryExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getLeft() {
    return nth(0);
  }

  @Override
  public GoExpression getRight() {
    return nth(1);
  }

  @Override
  public PsiElement getOperator() {
    GoExpression left = getLeft();
    // With no left operand there is no starting point, so the result is null without any walk.
    PsiElement next = left == null ? null : left.getNextSibling();
    while (next instanceof com.intellij.psi.PsiWhiteSpace || next instanceof com.intellij.psi.PsiComment) next = next.getNextSibling();
    return next;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Dispatch is left to GoBinaryExpr's default accept, which subclasses such as
    // GoConditionalExprImpl also inherit.
    GoBinaryExpr.super.accept(visitor);
  }
}
