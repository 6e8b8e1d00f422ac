/*
 * PSI element for a Go type switch statement: it exposes its type case clauses as a list and hands
 * visitor dispatch to its interface.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_SWITCH_STATEMENT node. */
public class GoTypeSwitchStatementImpl extends GoPsiElementImpl implements GoTypeSwitchStatement {
  public GoTypeSwitchStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoTypeCaseClause> getTypeCaseClauseList() {
    return children(GoTypeCaseClause.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Unlike the other elements here, this one picks no visit method itself and uses the
    // GoTypeSwitchStatement interface's default accept instead.
    GoTypeSwitchStatement.super.accept(visitor);
  }
}
