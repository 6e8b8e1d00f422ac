package com.intellij.lang.javascript.psi;

/** What the type a context expects of an expression is for. */
public enum JSExpectedTypeKind {
  /** The type an expression must be assignable to. */
  EXPECTED,
  /** The type the context gives an expression, such as a callback's parameters. */
  CONTEXTUAL,
  /** As contextual, for a parameter. */
  CONTEXTUAL_FOR_PARAMETER,
  /** As contextual, with every overload of a called function. */
  CONTEXTUAL_WITH_OVERLOADS,
  /** The type a literal is widened to. */
  WIDENING
}
