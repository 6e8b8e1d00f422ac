package com.intellij.lang.javascript.psi;

/**
 * An expression in parentheses.
 */
public interface JSParenthesizedExpression extends JSExpression {
  /** The expression inside the parentheses, or null where they hold none. */
  @org.jetbrains.annotations.Nullable JSExpression getInnerExpression();
}
