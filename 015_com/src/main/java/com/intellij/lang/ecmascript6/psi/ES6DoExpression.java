package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import org.jetbrains.annotations.NotNull;

/** A do-expression, {@code do { ... }}, whose value is its last statement's. */
public interface ES6DoExpression extends JSExpression {
  /** The statements of its block, in order. */
  JSSourceElement @NotNull [] getStatementListItems();
}
