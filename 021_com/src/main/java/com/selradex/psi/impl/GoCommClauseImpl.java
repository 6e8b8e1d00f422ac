/*
 * Represents one clause of a select statement: its case head and the statements that follow it.
 * getDefault looks through the case head rather than the clause itself.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a COMM_CLAUSE node. */
public class GoCommClauseImpl extends GoPsiElementImpl implements GoCommClause {
  public GoCommClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoCommCase getCommCase() {
    return child(GoCommCase.class);
  }

  @Override
  public java.util.List<GoStatement> getStatementList() {
    return children(GoStatement.class);
  }

  @Override
  public PsiElement getDefault() {
    GoCommCase commCase = getCommCase();
    // The keyword is looked up inside the comm case, not in this clause. With no comm case, or one
    // that is not a GoPsiElementImpl, the result is null.
    return commCase instanceof GoPsiElementImpl ? ((GoPsiElementImpl)commCase).keyword("default") : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
