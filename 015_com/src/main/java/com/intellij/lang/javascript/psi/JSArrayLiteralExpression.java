package com.intellij.lang.javascript.psi;

import one.util.streamex.StreamEx;

/**
 * An array literal: [a, b, , c]; a hole is an empty expression.
 */
public interface JSArrayLiteralExpression extends JSExpression {
  /** The elements in their order, holes among them. */
  JSExpression[] getExpressions();

  StreamEx<JSExpression> getExpressionStream();

  /** The index of a direct element; -1 for anything else. */
  int indexOf(JSExpression expression);

  /** Whether it has no elements. */
  boolean isEmpty();
}
