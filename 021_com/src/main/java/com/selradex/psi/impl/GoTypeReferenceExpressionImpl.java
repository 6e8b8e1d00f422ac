/*
 * A type name, possibly qualified as in "fmt.Stringer". The identifier is the name itself, and the
 * qualifier is a nested type reference for the part before the dot. Resolving goes through the
 * reference made on the identifier.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_REFERENCE_EXPRESSION node. */
public class GoTypeReferenceExpressionImpl extends GoPsiElementImpl implements GoTypeReferenceExpression {
  public GoTypeReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getIdentifier() {
    return token(GoTypes.IDENTIFIER);
  }

  @Override
  public GoTypeReferenceExpression getQualifier() {
    // Unqualified names such as "int" have no qualifier child.
    return child(GoTypeReferenceExpression.class);
  }

  @Override
  public com.intellij.psi.PsiReference getReference() {
    return reference(getIdentifier());
  }

  @Override
  public PsiElement resolve() {
    com.intellij.psi.PsiReference reference = getReference();
    // Null when getReference gives none; otherwise whatever that reference resolves to, which may
    // itself be null.
    return reference == null ? null : reference.resolve();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoTypeReferenceExpression.super.accept(visitor);
  }
}
