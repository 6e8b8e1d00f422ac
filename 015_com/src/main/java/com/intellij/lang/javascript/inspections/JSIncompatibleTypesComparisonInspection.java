package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import org.jetbrains.annotations.NotNull;

/** The check of comparisons of values whose types cannot be equal: which comparisons it takes, so the type checks leave them to it. */
public class JSIncompatibleTypesComparisonInspection {
  /** An equality comparison: {@code ==}, {@code !=}, {@code ===} or {@code !==}. */
  public static boolean isAcceptable(@NotNull JSBinaryExpression expression) {
    return JSTokenTypes.EQUALITY_OPERATIONS.contains(expression.getOperationSign());
  }
}
