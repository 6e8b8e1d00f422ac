package com.intellij.lang.javascript.psi;

/** A `new` expression. */
public interface JSNewExpression extends JSCallLikeExpression {
  /** The constructor called, or the index's copy of it where the code is not loaded. */
  default @org.jetbrains.annotations.Nullable JSExpression getStubSafeMethodExpression() {
    return getMethodExpression();
  }
}
