package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSFunction;

/**
 * A function declaration, method or function property over its node.
 */
public class JSFunctionImpl extends JSElementImpl implements JSFunction {
  public JSFunctionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isArrowFunction() {
    return false;
  }
}
