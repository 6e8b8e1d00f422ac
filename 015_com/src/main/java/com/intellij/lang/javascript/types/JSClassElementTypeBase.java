package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a class element type.
 */
public class JSClassElementTypeBase extends JSElementType {
  public JSClassElementTypeBase(String debugName) {
    super(debugName);
  }
}
