// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.psi.PsiElement;

/** Finds the Java EE facets of the code; the stand-in host's modules have none. */
public class JavaeeFacetUtil {
  private static final JavaeeFacetUtil INSTANCE = new JavaeeFacetUtil();

  public static JavaeeFacetUtil getInstance() {
    return INSTANCE;
  }

  public <F> F getJavaeeFacet(PsiElement element, FacetTypeId<F> facetType) {
    return null;
  }
}
