/*
 * Turns each type reported to it into an evaluation result element holding the type, its source
 * and the evaluate context, and hands that to the one method implementers must supply.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type processor that keeps each result with its source and context, as an evaluation result the caches hold. */
public interface JSTypeEvaluationProcessor extends JSTypeProcessor {
  void addTypeEvaluationResultElement(@NotNull JSEvaluationResultElement element);

  @Override
  default void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    // false marks a main result; processAdditionalType below sends the same with true, so both
    // paths end in addTypeEvaluationResultElement.
    addTypeEvaluationResultElement(new JSEvaluationResultElement(type, false, source, evaluateContext));
  }

  @Override
  default void processAdditionalType(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    addTypeEvaluationResultElement(new JSEvaluationResultElement(type, true, source, evaluateContext));
  }
}
