/*
 * Gives an expression in parentheses access to the expression inside it.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/**
 * An expression in parentheses over its node.
 */
public class JSParenthesizedExpressionImpl extends JSExpressionImpl implements JSParenthesizedExpression {
  public JSParenthesizedExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSExpression getInnerExpression() {
    // The first expression child, or null for parentheses that are still empty.
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }
}
