package com.intellij.lang.javascript;

/**
 * An '=' token of a dialect, which counts as an assignment operator.
 */
public class JSEqualElementType extends JSElementType {
  public JSEqualElementType(String debugName) {
    super(debugName);
  }
}
