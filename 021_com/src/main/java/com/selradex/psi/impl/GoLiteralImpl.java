/*
 * Represents a literal; isConstant answers true unconditionally, so any caller that asks treats
 * every literal as a constant. A GoVisitor is routed to visitLiteral and other visitors to
 * visitElement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a LITERAL node. */
public class GoLiteralImpl extends GoPsiElementImpl implements GoLiteral {
  public GoLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isConstant() {
    return true;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitLiteral(this);
    else visitor.visitElement(this);
  }
}
