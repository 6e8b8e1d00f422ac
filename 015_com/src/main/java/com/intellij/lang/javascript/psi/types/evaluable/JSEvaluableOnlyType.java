package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type that stands for what evaluating some code gives, and is only known by evaluating it. */
public interface JSEvaluableOnlyType extends JSType {
  @Nullable JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext);

  /** Whether the type is the type of its source element (so that evaluating the element gives it back). */
  default boolean matchesSourceElement() {
    return true;
  }
}
