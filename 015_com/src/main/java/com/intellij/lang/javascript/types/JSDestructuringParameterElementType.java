package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a destructuring parameter.
 */
public class JSDestructuringParameterElementType extends JSElementType {
  public JSDestructuringParameterElementType(String debugName) {
    super(debugName);
  }
}
