package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a variable.
 */
public class JSVariableElementType extends JSElementType {
  public JSVariableElementType(String debugName) {
    super(debugName);
  }
}
