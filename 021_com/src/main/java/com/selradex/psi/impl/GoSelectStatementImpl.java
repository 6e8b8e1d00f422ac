/*
 * Gives a select statement its communication clauses, one per case or default. GoVisitor visitors
 * reach it through visitSelectStatement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a SELECT_STATEMENT node. */
public class GoSelectStatementImpl extends GoPsiElementImpl implements GoSelectStatement {
  public GoSelectStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoCommClause> getCommClauseList() {
    return children(GoCommClause.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Visitors that are not GoVisitor get the generic visitElement call instead.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitSelectStatement(this);
    else visitor.visitElement(this);
  }
}
