package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/**
 * A token or node type of JavaScript.
 */
public class JSElementType extends IElementType {
  public JSElementType(String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }
}
