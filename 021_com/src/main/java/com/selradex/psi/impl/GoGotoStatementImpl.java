/*
 * Represents a goto statement whose target is a GoLabelRef child; that child resolves through
 * GoLabelReference to a label definition in the same function or function literal.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a GOTO_STATEMENT node. */
public class GoGotoStatementImpl extends GoPsiElementImpl implements GoGotoStatement {
  public GoGotoStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoLabelRef getLabelRef() {
    return child(GoLabelRef.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoGotoStatement.super.accept(visitor);
  }
}
