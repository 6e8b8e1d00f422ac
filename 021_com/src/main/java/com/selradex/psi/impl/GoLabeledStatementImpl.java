/*
 * Represents a statement prefixed by a label; the wrapped statement is fetched through child(),
 * while a GoVisitor is sent to the generic visitStatement and other visitors to visitElement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a LABELED_STATEMENT node. */
public class GoLabeledStatementImpl extends GoPsiElementImpl implements GoLabeledStatement {
  public GoLabeledStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoStatement getStatement() {
    return child(GoStatement.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitStatement(this);
    else visitor.visitElement(this);
  }
}
