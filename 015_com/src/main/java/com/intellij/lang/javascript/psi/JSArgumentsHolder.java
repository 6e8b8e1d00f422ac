package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** What holds a call's arguments: its argument list. */
public interface JSArgumentsHolder extends JSElement {
  JSExpression @NotNull [] getArguments();
}
