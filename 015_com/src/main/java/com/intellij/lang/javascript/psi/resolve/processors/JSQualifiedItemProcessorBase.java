package com.intellij.lang.javascript.psi.resolve.processors;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A qualified item processor that drops candidate results; subclasses give the name, the types and the elements. */
public abstract class JSQualifiedItemProcessorBase implements JSQualifiedItemProcessor {
  @Override
  public void executeCandidateResult(PsiElement element, @Nullable String problemKey) {
  }
}
