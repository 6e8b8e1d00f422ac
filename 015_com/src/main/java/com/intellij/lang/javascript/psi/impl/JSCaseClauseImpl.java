/*
 * Answers for a switch clause from its direct children. The case expression is an expression
 * child, and the clause is a default one when a DEFAULT_KEYWORD token is among its children. The
 * statement items are the JSSourceElement children.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import org.jetbrains.annotations.NotNull;

/** A case or default clause of a switch: the expression it matches and the statements after its colon. */
public class JSCaseClauseImpl extends JSElementImpl implements JSCaseClause {
  public JSCaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getCaseExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Override
  public boolean isDefault() {
    return getNode().findChildByType(JSTokenTypes.DEFAULT_KEYWORD) != null;
  }

  @Override
  public JSSwitchStatement getSwitchStatement() {
    // Null when the clause sits anywhere but directly under a switch statement.
    return getParent() instanceof JSSwitchStatement ? (JSSwitchStatement)getParent() : null;
  }

  @Override
  public JSSourceElement @NotNull [] getStatementListItems() {
    return findChildrenByClass(JSSourceElement.class);
  }
}
