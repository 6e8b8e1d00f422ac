// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.impl;

/** Helpers of facets. */
public class FacetUtil {
  /** Whether the facet is among its module's facets. */
  public static boolean isRegistered(com.intellij.facet.Facet facet) {
    com.intellij.openapi.module.Module module = facet.getModule();
    if (module == null) return false;
    for (com.intellij.facet.Facet f : com.intellij.facet.FacetManager.getInstance(module).getAllFacets()) {
      if (f == facet) return true;
    }
    return false;
  }
}
