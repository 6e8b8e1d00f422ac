package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.JSElementType;

/**
 * The node type of a case clause.
 */
public class JSCaseClauseElementType extends JSElementType {
  public JSCaseClauseElementType(String debugName) {
    super(debugName);
  }
}
