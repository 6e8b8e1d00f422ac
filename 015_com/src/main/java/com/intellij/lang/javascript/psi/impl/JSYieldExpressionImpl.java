/*
 * Gives a yield expression's operand and routes visitors to the yield-specific callback.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/**
 * A {@code yield} of a generator over its node.
 */
public class JSYieldExpressionImpl extends JSExpressionImpl implements JSYieldExpression {
  public JSYieldExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSExpression getExpression() {
    // Returns the first direct expression child: in yield x it is x, while a bare yield has none
    // and gives null.
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // A JavaScript visitor gets visitJSYieldExpression; any other visitor falls back to
    // visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSYieldExpression(this);
    else visitor.visitElement(this);
  }
}
