// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

public abstract class RelatedItemLineMarkerProvider extends LineMarkerProviderDescriptor {
  public String getId() {
    return getClass().getName();
  }

  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(PsiElement element) {
    return null;
  }

  public void collectNavigationMarkers(List<? extends PsiElement> elements, Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result,
                                       boolean forNavigation) {
    for (PsiElement element : elements) {
      collectNavigationMarkers(element, result);
    }
  }

  /** The element whose markers the provider collects for this one (the element itself). */
  protected PsiElement getElementToProcess(PsiElement element) {
    return element;
  }

  protected void collectNavigationMarkers(PsiElement element, Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {
  }
}
