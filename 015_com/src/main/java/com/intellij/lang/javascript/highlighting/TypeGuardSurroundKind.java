package com.intellij.lang.javascript.highlighting;

/** How a type guard is put around or before a checked expression. */
public enum TypeGuardSurroundKind {
  IfStatement, SwitchStatement, Ternary, And, Or, OptionalChaining, NullishCoalescing;

  /** Whether the guard is an operator in the access chain itself ({@code ?.} or {@code ??}) rather than a check. */
  public boolean isChainingOp() {
    return this == OptionalChaining || this == NullishCoalescing;
  }
}
