package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the references of a configuration value: one for each of the value's text ranges.
 */
public interface HintReferenceProvider {
  PsiReference @NotNull [] getReferences(@NotNull PsiElement element, @NotNull List<TextRange> textRanges, @NotNull ProcessingContext context);
}
