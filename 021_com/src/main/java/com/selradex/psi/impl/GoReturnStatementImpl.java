/*
 * Gives a return statement its result expressions and its keyword, and visits through the
 * GoReturnStatement default.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a RETURN_STATEMENT node. */
public class GoReturnStatementImpl extends GoPsiElementImpl implements GoReturnStatement {
  public GoReturnStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    // A bare "return" has no expression children; "return a, b" has two.
    return children(GoExpression.class);
  }

  @Override
  public PsiElement getReturn() {
    // The keyword is taken as the first child, since a return statement begins with it.
    return getFirstChild();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoReturnStatement.super.accept(visitor);
  }
}
