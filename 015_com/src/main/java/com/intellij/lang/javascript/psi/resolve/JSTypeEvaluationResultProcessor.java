package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the results of an evaluation into a {@link JSTypeEvaluationResult}. */
public class JSTypeEvaluationResultProcessor implements JSTypeEvaluationProcessor {
  private @Nullable JSTypeEvaluationResult myResult;

  @Override
  public void addTypeEvaluationResultElement(@NotNull JSEvaluationResultElement element) {
    getNotNullResult().addResultElement(element);
  }

  /** The results, or null where there were none. */
  public @Nullable JSTypeEvaluationResult getResult() {
    return myResult;
  }

  public @NotNull JSTypeEvaluationResult getNotNullResult() {
    if (myResult == null) myResult = new JSTypeEvaluationResult();
    return myResult;
  }
}
