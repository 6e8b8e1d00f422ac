package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSFunctionExpression;

/**
 * A function expression over its node.
 */
public class JSFunctionExpressionImpl extends JSExpressionImpl implements JSFunctionExpression {
  public JSFunctionExpressionImpl(ASTNode node) {
    super(node);
  }
}
