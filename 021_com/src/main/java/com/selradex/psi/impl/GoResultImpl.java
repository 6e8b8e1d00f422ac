/*
 * Gives the result part of a function signature its parts: a parameter list for named or
 * parenthesized results, or a single bare type. GoVisitor visitors see it as a plain composite
 * element.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a RESULT node. */
public class GoResultImpl extends GoPsiElementImpl implements GoResult {
  public GoResultImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoParameters getParameters() {
    return child(GoParameters.class);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public boolean isVoid() {
    // Void only when there is no bare type and no parameter declaration, so both a missing list
    // and an empty "()" count as no results.
    GoParameters parameters = getParameters();
    return getType() == null && (parameters == null || parameters.getParameterDeclarationList().isEmpty());
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
