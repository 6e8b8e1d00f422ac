/*
 * Represents a composite literal such as "Point{X: 1}" and derives its Go type directly from the
 * written type, with no resolution.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a COMPOSITE_LIT node. */
public class GoCompositeLitImpl extends GoPsiElementImpl implements GoCompositeLit {
  public GoCompositeLitImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public GoLiteralValue getLiteralValue() {
    return child(GoLiteralValue.class);
  }

  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    GoType type = getType();
    // This is null when the literal has no written type; otherwise it is that type's own
    // reference, e.g. "Point".
    return type == null ? null : type.getTypeReferenceExpression();
  }

  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // The resolve context is ignored: the result is the written type element itself, so "[]int{1}"
    // gives the "[]int" element.
    return getType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoCompositeLit.super.accept(visitor);
  }
}
