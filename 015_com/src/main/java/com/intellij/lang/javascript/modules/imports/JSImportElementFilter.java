package com.intellij.lang.javascript.modules.imports;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Chooses which import candidates an import action offers at a place. */
public interface JSImportElementFilter {
  /** Offers every candidate. */
  JSImportElementFilter EMPTY = (context, candidates) -> candidates;

  @NotNull List<? extends JSImportCandidate> filterCandidates(@NotNull PsiElement context,
                                                             @NotNull List<? extends JSImportCandidate> candidates);
}
