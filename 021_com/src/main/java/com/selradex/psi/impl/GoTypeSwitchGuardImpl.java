/*
 * PSI element for the guard of a Go type switch; it has no accessors of its own, so it only picks
 * the visitor method.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_SWITCH_GUARD node. */
public class GoTypeSwitchGuardImpl extends GoPsiElementImpl implements GoTypeSwitchGuard {
  public GoTypeSwitchGuardImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // A Go visitor reaches the guard through the generic visitCompositeElement; any other visitor
    // falls back to visitElement.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
