/*
 * Exposes the parts of an assignment statement: its left-hand list, its operator and its
 * expressions, each found among the node's children by class. accept routes it to the GoVisitor
 * method for assignments.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ASSIGNMENT_STATEMENT node. */
public class GoAssignmentStatementImpl extends GoPsiElementImpl implements GoAssignmentStatement {
  public GoAssignmentStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoAssignOp getAssignOp() {
    return child(GoAssignOp.class);
  }

  @Override
  public GoLeftHandExprList getLeftHandExprList() {
    return child(GoLeftHandExprList.class);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    // Lookup is by the GoExpression class, so the left-hand side, held in its own
    // GoLeftHandExprList child, is read through getLeftHandExprList instead.
    return children(GoExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitAssignmentStatement(this);
    else visitor.visitElement(this);
  }
}
