package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A spread, ...a, in an array, an object or the arguments of a call. */
public interface JSSpreadExpression extends JSExpression {
  @Nullable JSExpression getExpression();

  /** The type of the spread value. */
  default @Nullable JSType getInnerExpressionType() {
    JSExpression expression = getExpression();
    return expression == null ? null : com.intellij.lang.javascript.psi.resolve.JSResolveUtil.getExpressionJSType(expression);
  }
}
