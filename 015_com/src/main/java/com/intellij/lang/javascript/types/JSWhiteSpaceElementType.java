package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a white space.
 */
public class JSWhiteSpaceElementType extends JSElementType {
  public JSWhiteSpaceElementType(String debugName) {
    super(debugName);
  }
}
