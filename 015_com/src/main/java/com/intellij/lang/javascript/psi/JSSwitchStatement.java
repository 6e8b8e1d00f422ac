package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code switch (e) { case a: ... default: ... }}. */
public interface JSSwitchStatement extends JSStatement {
  /** The expression in parentheses; null where it is missing. */
  @Nullable JSExpression getSwitchExpression();

  /** Its clauses in order, the default one among them. */
  JSCaseClause @NotNull [] getCaseClauses();
}
