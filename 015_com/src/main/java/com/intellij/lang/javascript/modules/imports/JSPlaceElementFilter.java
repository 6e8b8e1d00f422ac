package com.intellij.lang.javascript.modules.imports;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The import candidates that fit a place: those of elements still there and declared in another file than the place's. */
public class JSPlaceElementFilter implements JSImportElementFilter {
  public static final JSPlaceElementFilter DEFAULT_FILTER = new JSPlaceElementFilter();

  @Override
  public @NotNull List<? extends JSImportCandidate> filterCandidates(@NotNull PsiElement context, @NotNull List<? extends JSImportCandidate> candidates) {
    List<JSImportCandidate> result = new ArrayList<>();
    for (JSImportCandidate candidate : candidates) {
      PsiElement element = candidate.getElement();
      if (element != null && element.isValid() && element.getContainingFile() != context.getContainingFile().getOriginalFile()) {
        result.add(candidate);
      }
    }
    return result;
  }
}
