package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** A processor that collects completion variants: it takes the symbols it is given that match its prefix. */
public interface JSCompletionProcessor {
  /** Takes the symbol where it is a variant; gives whether the processing goes on. */
  boolean doAdd(@NotNull JSPsiElementBase element);

  @NotNull PsiFile getTargetFile();

  @NotNull PrefixMatcher getPrefixMatcher();
}
