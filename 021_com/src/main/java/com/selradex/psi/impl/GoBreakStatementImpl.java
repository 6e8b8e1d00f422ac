/*
 * Represents a break statement with no getters; its only behaviour is routing GoVisitor to
 * visitBreakStatement and other visitors to visitElement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a BREAK_STATEMENT node. */
public class GoBreakStatementImpl extends GoPsiElementImpl implements GoBreakStatement {
  public GoBreakStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // No getter exposes anything after the keyword, so such parts must be read from the node's
    // children directly.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitBreakStatement(this);
    else visitor.visitElement(this);
  }
}
