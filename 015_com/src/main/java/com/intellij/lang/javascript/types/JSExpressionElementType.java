package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a expression.
 */
public class JSExpressionElementType extends JSElementType {
  public JSExpressionElementType(String debugName) {
    super(debugName);
  }
}
