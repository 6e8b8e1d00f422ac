package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a property.
 */
public class JSPropertyElementType extends JSElementType {
  public JSPropertyElementType(String debugName) {
    super(debugName);
  }
}
