package com.intellij.lang.javascript;

/** A token type of documentation comments' own syntax (tags, their values, markup). */
public class JSDocElementType extends JSElementType {
  public JSDocElementType(String debugName) {
    super(debugName);
  }
}
