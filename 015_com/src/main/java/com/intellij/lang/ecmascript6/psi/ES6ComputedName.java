package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.Nullable;

/** A computed property name, {@code [e]}. */
public interface ES6ComputedName extends JSElement {
  @Nullable JSExpression getExpression();

  /** The name where the expression is a plain reference or qualified reference ({@code [Symbol.iterator]}), else null. */
  @Nullable String getExpressionAsReferenceName();

  /** The name where the expression is a literal whose value is known ({@code ["a"]}, {@code [1]}), else null. */
  @Nullable String getExpressionAsPropertyName();
}
