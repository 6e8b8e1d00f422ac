/*
 * Gives a function signature its parameter list and its result part.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a SIGNATURE node. */
public class GoSignatureImpl extends GoPsiElementImpl implements GoSignature {
  public GoSignatureImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoParameters getParameters() {
    return child(GoParameters.class);
  }

  @Override
  public GoResult getResult() {
    // May be null where no result child was parsed. Callers looking for "no results" must treat a
    // null result and one whose isVoid is true alike.
    return child(GoResult.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
