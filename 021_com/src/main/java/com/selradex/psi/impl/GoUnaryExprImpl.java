package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a UNARY_EXPR node. */
public class GoUnaryExprImpl extends GoPsiElementImpl implements GoUnaryExpr {
  public GoUnaryExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public PsiElement getOperator() {
    return getFirstChild();
  }

  @Override
  public PsiElement getMul() {
    return token(GoTypes.MUL);
  }

  @Override
  public PsiElement getBitAnd() {
    return token(GoTypes.BIT_AND);
  }

  @Override
  public PsiElement getArrow() {
    return token(GoTypes.ARROW);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitUnaryExpr(this);
    else visitor.visitElement(this);
  }
}
