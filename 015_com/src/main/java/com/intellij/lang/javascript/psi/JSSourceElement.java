package com.intellij.lang.javascript.psi;

/**
 * An element that stands in a statement list: a statement or a declaration.
 */
public interface JSSourceElement extends JSElement, JSSuppressionHolder {
  JSSourceElement[] EMPTY_ARRAY = new JSSourceElement[0];
}
