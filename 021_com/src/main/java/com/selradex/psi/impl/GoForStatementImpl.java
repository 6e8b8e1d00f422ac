/*
 * Represents a whole for loop, whose header may be a three-part clause, a range clause or a bare
 * condition expression; each getter asks child() for one of these kinds, and accept sends a
 * GoVisitor to visitForStatement and any other visitor to visitElement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a FOR_STATEMENT node. */
public class GoForStatementImpl extends GoPsiElementImpl implements GoForStatement {
  public GoForStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public GoForClause getForClause() {
    return child(GoForClause.class);
  }

  @Override
  public GoRangeClause getRangeClause() {
    return child(GoRangeClause.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitForStatement(this);
    else visitor.visitElement(this);
  }
}
