package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An expression that calls a function: a call, a `new`, a tagged template or a decorator. */
public interface JSCallLikeExpression extends JSExpression {
  /** What is called, null where it is missing. */
  @Nullable JSExpression getMethodExpression();

  JSExpression[] getArguments();
}
