/*
 * Gives a switch statement's parts by looking among its node's children, and routes visitors to
 * the switch-specific callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSCaseClause;
import org.jetbrains.annotations.NotNull;

/** A switch statement: the expression it switches on and its case clauses. */
public class JSSwitchStatementImpl extends JSStatementImpl implements JSSwitchStatement {
  public JSSwitchStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getSwitchExpression() {
    // Uses the inherited expression lookup over this node, so the result is whatever expression
    // child that lookup finds.
    return findExpression();
  }

  @Override
  public JSCaseClause @NotNull [] getCaseClauses() {
    // Only direct children of the clause type are collected, in source order; a switch with no
    // cases still yields an array, never null.
    return findChildrenByClass(JSCaseClause.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets visitJSSwitchStatement, and any other visitor gets the generic
    // visitElement, so plain tree walkers still reach this node.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSSwitchStatement(this);
    else visitor.visitElement(this);
  }
}
