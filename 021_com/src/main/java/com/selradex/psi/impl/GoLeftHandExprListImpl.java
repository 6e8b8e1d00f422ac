/*
 * Represents the list of expressions on the left-hand side, returned by getExpressionList in the
 * order children() yields them; a GoVisitor gets visitLeftHandExprList and other visitors
 * visitElement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a LEFT_HAND_EXPR_LIST node. */
public class GoLeftHandExprListImpl extends GoPsiElementImpl implements GoLeftHandExprList {
  public GoLeftHandExprListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    return children(GoExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitLeftHandExprList(this);
    else visitor.visitElement(this);
  }
}
