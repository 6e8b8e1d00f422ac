// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.inline;

import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Comparator;

public class GenericInlineHandler {
  /** The references from the end of the text back, an inner reference before the one that holds it. */
  public static PsiReference[] sortDepthFirstRightLeftOrder(Collection<? extends PsiReference> allReferences) {
    return allReferences.stream()
      .sorted(Comparator.<PsiReference>comparingInt(r -> r.getElement().getTextRange().getStartOffset()).reversed()
                .thenComparingInt(r -> r.getElement().getTextRange().getLength()))
      .toArray(PsiReference[]::new);
  }
}
