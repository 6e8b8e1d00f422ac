/*
 * Marks a comma expression with its own interface; the class adds nothing beyond what it inherits
 * from the binary expression it extends.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCommaExpression;

/**
 * A comma expression over its node.
 */
public class JSCommaExpressionImpl extends JSBinaryExpressionImpl implements JSCommaExpression {
  public JSCommaExpressionImpl(ASTNode node) {
    super(node);
  }
}
