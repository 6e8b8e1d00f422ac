package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** Puts the generic arguments inferred for one call into a type of the called function. */
public interface JSGenericTypeEvaluationFunction {
  /** Leaves a type as it is declared. */
  JSGenericTypeEvaluationFunction SELF = type -> type;

  @Nullable JSType evaluate(@Nullable JSType type);
}
