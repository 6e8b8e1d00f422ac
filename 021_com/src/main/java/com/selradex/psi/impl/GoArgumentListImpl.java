/*
 * The PSI element for an argument list. Its expressions are its GoExpression children, and a
 * TRIPLE_DOT token among them marks the list as variadic.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ARGUMENT_LIST node. */
public class GoArgumentListImpl extends GoPsiElementImpl implements GoArgumentList {
  public GoArgumentListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    return children(GoExpression.class);
  }

  @Override
  public PsiElement getTripleDot() {
    // Null when the list has no triple-dot token; isVariadic relies on that.
    return token(GoElementTypes.TRIPLE_DOT);
  }

  @Override
  public boolean isVariadic() {
    // Variadic exactly when the token is present, as in f(xs...); plain f(a, b) is not variadic.
    return getTripleDot() != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // GoVisitor has no dedicated visit for argument lists, so Go visitors get
    // visitCompositeElement directly.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
