/*
 * Gives a type assertion "x.(T)" its operand x and its asserted type T, and uses T as the
 * expression's type.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_ASSERTION_EXPR node. */
public class GoTypeAssertionExprImpl extends GoPsiElementImpl implements GoTypeAssertionExpr {
  public GoTypeAssertionExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  /** x.(T) gives a T. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // The type written in the parentheses, whatever x's type is; null when no type child was
    // parsed.
    return getType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoTypeAssertionExpr.super.accept(visitor);
  }
}
