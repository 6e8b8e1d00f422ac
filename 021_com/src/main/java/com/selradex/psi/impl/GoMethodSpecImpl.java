/*
 * Represents one entry of an interface body, either a named method with a signature or an embedded
 * type reference; GoInterfaceTypeImpl tells the two apart by which of getSignature and
 * getTypeReferenceExpression is non-null. A GoVisitor gets visitNamedSignatureOwner.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a METHOD_SPEC node. */
public class GoMethodSpecImpl extends GoNamedElementImpl implements GoMethodSpec {
  public GoMethodSpecImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoSignature getSignature() {
    return child(GoSignature.class);
  }

  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return child(GoTypeReferenceExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitNamedSignatureOwner(this);
    else visitor.visitElement(this);
  }
}
