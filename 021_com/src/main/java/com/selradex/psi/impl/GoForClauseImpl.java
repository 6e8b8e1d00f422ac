/*
 * Wraps the three-part header of a for loop, taking its init and post statements from the two ends
 * of its child list and its condition through child().
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a FOR_CLAUSE node. */
public class GoForClauseImpl extends GoPsiElementImpl implements GoForClause {
  public GoForClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public GoStatement getInitStatement() {
    PsiElement first = getFirstChild();
    return first instanceof GoStatement ? (GoStatement)first : null;
  }

  @Override
  public GoStatement getPostStatement() {
    // A lone statement that is both the first and the last child counts only as the init
    // statement, so this returns null for it.
    PsiElement last = getLastChild();
    return last instanceof GoStatement && last != getInitStatement() ? (GoStatement)last : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
