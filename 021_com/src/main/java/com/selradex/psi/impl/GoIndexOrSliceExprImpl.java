package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a INDEX_OR_SLICE_EXPR node. */
public class GoIndexOrSliceExprImpl extends GoPsiElementImpl implements GoIndexOrSliceExpr {
  public GoIndexOrSliceExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    return children(GoExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoIndexOrSliceExpr.super.accept(visitor);
  }
}
