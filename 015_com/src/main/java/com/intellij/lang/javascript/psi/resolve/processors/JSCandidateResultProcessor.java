package com.intellij.lang.javascript.psi.resolve.processors;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** Takes elements that match by name but not as a good result, each with the message key of its problem. */
public interface JSCandidateResultProcessor {
  void executeCandidateResult(PsiElement element, @Nullable String problemKey);
}
