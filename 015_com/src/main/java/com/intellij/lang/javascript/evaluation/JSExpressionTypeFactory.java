package com.intellij.lang.javascript.evaluation;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** Gives the type of an expression, such as an argument of a call. */
public interface JSExpressionTypeFactory {
  @Nullable JSType evaluate(@Nullable JSExpression expression);
}
