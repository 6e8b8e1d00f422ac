/*
 * Represents a key name in a composite literal and resolves it through a GoFieldNameReference
 * built over its identifier.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a FIELD_NAME node. */
public class GoFieldNameImpl extends GoPsiElementImpl implements GoFieldName {
  public GoFieldNameImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getIdentifier() {
    return token(GoTypes.IDENTIFIER);
  }

  @Override
  public com.intellij.psi.PsiReference getReference() {
    PsiElement identifier = getIdentifier();
    // The reference range must be relative to this element, so the identifier's file range is
    // shifted by the element's start: an element at 40 with its identifier at 40–43 gives 0–3. A
    // new reference is built on every call.
    return identifier == null ? null : new GoFieldNameReference(this, identifier.getTextRange().shiftLeft(getTextRange().getStartOffset()));
  }

  @Override
  public PsiElement resolve() {
    com.intellij.psi.PsiReference reference = getReference();
    // Resolution runs through getReference, so a name with no identifier resolves to null.
    return reference == null ? null : reference.resolve();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitFieldName(this);
    else visitor.visitElement(this);
  }
}
