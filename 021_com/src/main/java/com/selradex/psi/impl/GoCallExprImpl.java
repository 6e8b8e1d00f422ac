package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a CALL_EXPR node. */
public class GoCallExprImpl extends GoPsiElementImpl implements GoCallExpr {
  public GoCallExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public GoArgumentList getArgumentList() {
    return child(GoArgumentList.class);
  }

  /** The result of the function or method called: the void type, its one result's type or the list of its results' types. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    GoSignatureOwner function = GoPsiImplUtil.resolveCall(this);
    return function == null ? null : function.getResultType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoCallExpr.super.accept(visitor);
  }
}
