package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** The arguments of a call, in their parentheses. */
public interface JSArgumentList extends JSArgumentsHolder {
  JSExpression @NotNull [] getArguments();
}
