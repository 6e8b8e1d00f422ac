/*
 * Wraps the receive statement of a select case, such as "v, ok := <-ch". GoPsiElementImpl.declared
 * reads its variables to put them in the case's scope.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a RECV_STATEMENT node. */
public class GoRecvStatementImpl extends GoPsiElementImpl implements GoRecvStatement {
  public GoRecvStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoVarDefinition> getVarDefinitionList() {
    // Both lists give the variables defined with ":=". Each is empty when the statement assigns
    // with "=" or defines nothing.
    return children(GoVarDefinition.class);
  }

  @Override
  public java.util.List<GoVarDefinition> getDefinitionList() {
    return children(GoVarDefinition.class);
  }

  @Override
  public PsiElement getVarAssign() {
    return token(GoElementTypes.VAR_ASSIGN);
  }

  @Override
  public GoExpression getRecvExpression() {
    java.util.List<GoExpression> expressions = children(GoExpression.class);
    // The receive is the last expression child, after any left-hand expressions. In "a = <-ch" the
    // children are a and <-ch, and the result is <-ch.
    return expressions.isEmpty() ? null : expressions.get(expressions.size() - 1);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoRecvStatement.super.accept(visitor);
  }
}
