/*
 * The base of expression elements. It replaces an expression through the shared change utility and
 * sends JavaScript visitors to their generic expression callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;

/**
 * An expression.
 */
public class JSExpressionImpl extends JSElementImpl implements JSExpression {
  public JSExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression replace(JSExpression other) {
    // Delegates to JSChangeUtil, which does the replacing and returns the expression that ends up
    // in the tree.
    return JSChangeUtil.replaceExpression(this, other);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSExpression(this);
    else visitor.visitElement(this);
  }
}
