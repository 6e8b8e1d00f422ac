/*
 * Represents an expression switch with an optional init statement and tag, such as "switch x :=
 * f(); x { ... }", together with its case clauses in order.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a EXPR_SWITCH_STATEMENT node. */
public class GoExprSwitchStatementImpl extends GoPsiElementImpl implements GoExprSwitchStatement {
  public GoExprSwitchStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoExprCaseClause> getExprCaseClauseList() {
    return children(GoExprCaseClause.class);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public GoExpression getCondition() {
    // This runs the same lookup as getExpression, so the two getters always return the same
    // element.
    return child(GoExpression.class);
  }

  @Override
  public GoStatement getInitStatement() {
    // The init statement is separated from the tag by the semicolon that getSemicolon returns; in
    // "switch x := f(); x" it is "x := f()".
    return child(GoStatement.class);
  }

  @Override
  public PsiElement getSemicolon() {
    return token(GoTypes.SEMICOLON);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Dispatch is left to GoExprSwitchStatement's default accept.
    GoExprSwitchStatement.super.accept(visitor);
  }
}
