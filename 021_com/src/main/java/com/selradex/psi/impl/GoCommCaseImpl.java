/*
 * Represents the case head of a select clause and exposes its receive statement; GoCommClauseImpl
 * also searches it for the "default" keyword.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a COMM_CASE node. */
public class GoCommCaseImpl extends GoPsiElementImpl implements GoCommCase {
  public GoCommCaseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoRecvStatement getRecvStatement() {
    // Only the receive form is exposed here, so any other form in the head must be read from the
    // children directly.
    return child(GoRecvStatement.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
