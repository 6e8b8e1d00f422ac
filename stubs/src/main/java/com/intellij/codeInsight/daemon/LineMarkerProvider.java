// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

/** Gives the gutter mark of an element, else null. */
public interface LineMarkerProvider {
  LineMarkerInfo<?> getLineMarkerInfo(PsiElement element);

  /** The marks that take longer to find, of the elements given, added to the result. */
  default void collectSlowLineMarkers(java.util.List<? extends PsiElement> elements,
                                      java.util.Collection<? super LineMarkerInfo<?>> result) {
  }
}
