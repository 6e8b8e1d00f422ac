package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a parameter.
 */
public class JSParameterElementType extends JSElementType {
  public JSParameterElementType(String debugName) {
    super(debugName);
  }
}
