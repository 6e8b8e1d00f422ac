/*
 * Template for hint reference providers: the final getReferences asks canProcess once for the
 * whole element and, if it agrees, builds one reference per text range through createReference,
 * keeping the ranges' order. If canProcess refuses, the result is an empty array.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class HintReferenceProviderBase implements HintReferenceProvider {
  @Override
  public final PsiReference[] getReferences(@NotNull PsiElement element, @NotNull List<TextRange> textRanges,
                                            @NotNull ProcessingContext context) {
    if (!canProcess(element, textRanges, context)) return PsiReference.EMPTY_ARRAY;
    return ContainerUtil.map2Array(textRanges, PsiReference.class, range -> createReference(element, range, context));
  }

  /**
   * The default accepts every element. Overriding it rejects all ranges of an element at once.
   */
  protected boolean canProcess(@NotNull PsiElement element, @NotNull List<TextRange> textRanges, @NotNull ProcessingContext context) {
    return true;
  }

  @NotNull
  protected abstract PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context);
}
