package com.intellij.lang.javascript.types;

/**
 * The node type of a template string (`a${b}c`).
 */
public class JSStringTemplateExpressionElementType extends JSExpressionElementType {
  public JSStringTemplateExpressionElementType(String debugName) {
    super(debugName);
  }
}
