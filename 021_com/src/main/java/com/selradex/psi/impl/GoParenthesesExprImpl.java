/*
 * Wraps a parenthesized expression, which takes the type of the expression inside it.
 * GoPsiImplUtil.unwrapParentheses and unwrapMulOrPar step through it to reach that inner
 * expression.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a PARENTHESES_EXPR node. */
public class GoParenthesesExprImpl extends GoPsiElementImpl implements GoParenthesesExpr {
  public GoParenthesesExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // (x) has the type of x; with no inner expression the type is null.
    return getExpression() == null ? null : getExpression().getGoType(context);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // A GoVisitor sees this as an expression; any other visitor gets visitElement.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitExpression(this);
    else visitor.visitElement(this);
  }
}
