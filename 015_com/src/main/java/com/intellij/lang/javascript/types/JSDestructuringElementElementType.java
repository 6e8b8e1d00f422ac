package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a destructuring element.
 */
public class JSDestructuringElementElementType extends JSElementType {
  public JSDestructuringElementElementType(String debugName) {
    super(debugName);
  }
}
