// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.request;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.psi.PsiElement;

import java.util.Collection;

/** A contributor of a gutter mark to the merged request-mapping mark of a handler method. */
public interface SpringMergingMvcRequestMappingLineMarkerProvider {
  /** Adds its mark for the element; whether it added one. */
  default boolean collectLineMarkers(PsiElement element, Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {
    return false;
  }
}
