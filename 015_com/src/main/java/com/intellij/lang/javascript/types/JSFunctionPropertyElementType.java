package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a function property.
 */
public class JSFunctionPropertyElementType extends JSElementType {
  public JSFunctionPropertyElementType(String debugName) {
    super(debugName);
  }
}
