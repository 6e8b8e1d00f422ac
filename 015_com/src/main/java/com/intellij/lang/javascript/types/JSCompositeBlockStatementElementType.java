package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a composite block statement.
 */
public class JSCompositeBlockStatementElementType extends JSElementType {
  public JSCompositeBlockStatementElementType(String debugName) {
    super(debugName);
  }
}
