/*
 * Represents an else branch, which in Go is either a chained "else if" or a plain "else { }"
 * block, and exposes both forms.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ELSE_STATEMENT node. */
public class GoElseStatementImpl extends GoPsiElementImpl implements GoElseStatement {
  public GoElseStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoIfStatement getIfStatement() {
    // Set for "else if ..." chains; for a plain else, getBlock is the one to read.
    return child(GoIfStatement.class);
  }

  @Override
  public GoBlock getBlock() {
    return child(GoBlock.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // GoVisitor sees it as a generic statement via visitStatement, with no else-specific callback.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitStatement(this);
    else visitor.visitElement(this);
  }
}
