/*
 * Exposes a while loop's condition and body from its node's children, and routes visitors to the
 * while-specific callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSWhileStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/** A while loop: its condition in parentheses and its body. */
public class JSWhileStatementImpl extends JSStatementImpl implements JSWhileStatement {
  public JSWhileStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getCondition() {
    // The condition is taken as the node's expression child.
    return findExpression();
  }

  @Override
  public JSStatement getBody() {
    // The body follows the parenthesized condition, so the last statement child is taken; in while
    // (x) f(); that is f();.
    return findLastStatement();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets visitJSWhileStatement; any other visitor falls back to
    // visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSWhileStatement(this);
    else visitor.visitElement(this);
  }
}
