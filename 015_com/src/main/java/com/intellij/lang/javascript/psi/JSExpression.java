package com.intellij.lang.javascript.psi;

/**
 * An expression.
 */
public interface JSExpression extends JSElement {
  JSExpression[] EMPTY_ARRAY = new JSExpression[0];
  com.intellij.util.ArrayFactory<JSExpression> ARRAY_FACTORY = JSExpression[]::new;

  /** Puts the other expression in this one's place, and gives the copy now in the tree. */
  JSExpression replace(JSExpression other);
}
