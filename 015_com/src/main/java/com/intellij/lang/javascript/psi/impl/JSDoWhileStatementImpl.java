/*
 * Exposes a do-while loop's body and condition from its node's children, and routes JavaScript
 * visitors to their do-while callback. Both getters search the direct children.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSDoWhileStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/** A do-while loop: its body and the condition after {@code while}. */
public class JSDoWhileStatementImpl extends JSStatementImpl implements JSDoWhileStatement {
  public JSDoWhileStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getCondition() {
    return findExpression();
  }

  @Override
  public JSStatement getBody() {
    // The body comes before `while`, and findChildByClass returns the first matching child, so
    // this is the loop's body.
    return findChildByClass(JSStatement.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSDoWhileStatement(this);
    else visitor.visitElement(this);
  }
}
