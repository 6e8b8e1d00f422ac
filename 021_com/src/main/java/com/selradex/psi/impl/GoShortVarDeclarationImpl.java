/*
 * Gives a short variable declaration its defined names and its right-hand expressions.
 * getVarDefinitionList and getDefinitionList run the same child query, so callers may use either.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a SHORT_VAR_DECLARATION node. */
public class GoShortVarDeclarationImpl extends GoPsiElementImpl implements GoShortVarDeclaration {
  public GoShortVarDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoVarDefinition> getVarDefinitionList() {
    return children(GoVarDefinition.class);
  }

  @Override
  public java.util.List<GoVarDefinition> getDefinitionList() {
    return children(GoVarDefinition.class);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    // In "a, b := f()" this holds only the call f(), so the counts of names and expressions need
    // not match.
    return children(GoExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoShortVarDeclaration.super.accept(visitor);
  }
}
