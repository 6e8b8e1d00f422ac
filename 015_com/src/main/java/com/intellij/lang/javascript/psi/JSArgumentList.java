package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** The arguments of a call, in their parentheses. */
public interface JSArgumentList extends JSArgumentsHolder {
  JSExpression @NotNull [] getArguments();

  /** Whether an argument is spread, {@code f(...a)}. */
  default boolean hasSpreadElement() {
    for (JSExpression argument : getArguments()) {
      if (argument instanceof JSSpreadExpression) return true;
    }
    return false;
  }
}
