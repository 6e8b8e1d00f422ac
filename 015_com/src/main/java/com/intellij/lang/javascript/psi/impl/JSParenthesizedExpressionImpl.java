package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;

/**
 * An expression in parentheses over its node.
 */
public class JSParenthesizedExpressionImpl extends JSExpressionImpl implements JSParenthesizedExpression {
  public JSParenthesizedExpressionImpl(ASTNode node) {
    super(node);
  }
}
