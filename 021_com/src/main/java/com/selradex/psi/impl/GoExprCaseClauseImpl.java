/*
 * Represents one clause of an expression switch: its case expressions, the statements after the
 * colon, and the "default" keyword when the clause is the default one.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a EXPR_CASE_CLAUSE node. */
public class GoExprCaseClauseImpl extends GoPsiElementImpl implements GoExprCaseClause {
  public GoExprCaseClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    // For "case 1, 2:" this lists both values in order.
    return children(GoExpression.class);
  }

  @Override
  public java.util.List<GoStatement> getStatementList() {
    return children(GoStatement.class);
  }

  @Override
  public PsiElement getDefault() {
    // The keyword is searched on this clause itself, unlike the select clause, which looks inside
    // its case head.
    return keyword("default");
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
