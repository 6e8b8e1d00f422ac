/*
 * Gives a string literal its token, either an interpreted "..." string or a backquoted raw string,
 * and types it as an untyped string constant. GoVisitor visitors reach it through
 * visitStringLiteral.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a STRING_LITERAL node. */
public class GoStringLiteralImpl extends GoPsiElementImpl implements GoStringLiteral {
  public GoStringLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getString() {
    // The token for the double-quoted form; a backquoted literal's token is found by getRawString
    // instead.
    return token(GoTypes.STRING);
  }

  @Override
  public PsiElement getRawString() {
    return token(GoTypes.RAW_STRING);
  }

  @Override
  public boolean isConstant() {
    // Every string literal is a constant expression, whichever form it is written in.
    return true;
  }

  /** An untyped string constant's type. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // Builds a new light type on each call, so two results are never the same instance.
    return new GoLightType.LightUntypedStringType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitStringLiteral(this);
    else visitor.visitElement(this);
  }
}
