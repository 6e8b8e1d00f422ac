/*
 * Wraps a single expression used as a statement. The expression comes from the node's children,
 * and JavaScript visitors are sent to their general statement callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/** A statement of one expression. */
public class JSExpressionStatementImpl extends JSStatementImpl implements JSExpressionStatement {
  public JSExpressionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getExpression() {
    // Returns the one expression that makes up the statement, as found by the base class's
    // expression search.
    return findExpression();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // No dedicated callback is used here; visitors see the statement through visitJSStatement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSStatement(this);
    else visitor.visitElement(this);
  }
}
