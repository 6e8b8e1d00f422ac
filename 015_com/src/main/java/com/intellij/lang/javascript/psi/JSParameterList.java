package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** A function's parameters, in their parentheses. */
public interface JSParameterList extends JSElement {
  JSParameterListElement @NotNull [] getParameters();

  /** Its parameters as written, as {@link #getParameters()}. */
  default JSParameterListElement @NotNull [] getParameters_2() {
    return getParameters();
  }

  /** Its parameters as variables, those within destructuring patterns among them. */
  JSParameter @NotNull [] getParameterVariables();
}
