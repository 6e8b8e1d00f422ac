/*
 * Holds what follows the name in a type spec: the identifier, the "=" of an alias, and the type.
 * GoTypeSpecImpl reads its name and alias flag from here.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a SPEC_TYPE node. */
public class GoSpecTypeImpl extends GoPsiElementImpl implements GoSpecType {
  public GoSpecTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public PsiElement getAssign() {
    // Present only in an alias such as "type A = B"; GoTypeSpecImpl.isTypeAlias tests for it.
    return token(GoTypes.ASSIGN);
  }

  @Override
  public PsiElement getIdentifier() {
    return token(GoTypes.IDENTIFIER);
  }

  @Override
  public GoType getUnderlyingType(com.intellij.psi.ResolveState context) {
    // Delegates to the declared type, so "type T S" gives S's underlying type; null when no type
    // was parsed.
    return getType() == null ? null : getType().getUnderlyingType(context);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
