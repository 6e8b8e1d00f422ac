/*
 * Represents a defer statement and exposes the deferred expression, routing GoVisitor to
 * visitDeferStatement and other visitors to visitElement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a DEFER_STATEMENT node. */
public class GoDeferStatementImpl extends GoPsiElementImpl implements GoDeferStatement {
  public GoDeferStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    // For "defer f.Close()" this is the call expression "f.Close()".
    return child(GoExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitDeferStatement(this);
    else visitor.visitElement(this);
  }
}
