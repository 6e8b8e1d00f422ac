/*
 * Exposes a throw statement's operand and routes visitors to the throw-specific callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSThrowStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/** A throw statement, with the expression it throws. */
public class JSThrowStatementImpl extends JSStatementImpl implements JSThrowStatement {
  public JSThrowStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getExpression() {
    // The thrown operand is the statement's expression child, found by the same inherited lookup
    // the other statements use.
    return findExpression();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets visitJSThrowStatement; any other visitor falls back to
    // visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSThrowStatement(this);
    else visitor.visitElement(this);
  }
}
