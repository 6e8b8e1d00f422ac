package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Takes the types an evaluation finds, each with the context it was found in and the element it came from. */
public interface JSTypeProcessor {
  void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source);

  /** A type found besides the evaluated one, as the type of a value assigned elsewhere; taken as any other by default. */
  default void processAdditionalType(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    process(type, evaluateContext, source);
  }

  /** An element a reference resolved to on the way; nothing by default. */
  default void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluateContext evaluateContext) {
  }
}
