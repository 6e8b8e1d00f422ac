package com.intellij.lang.javascript.psi;

/**
 * A call: the called expression and its arguments in parentheses, as f(a, b) or x.bind(this).
 */
public interface JSCallExpression extends JSExpression {
  /** The called expression; null where it is missing. */
  JSExpression getMethodExpression();

  /** The arguments in their order; empty where there are none. */
  JSExpression[] getArguments();
}
