// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

/** Hears of facets added, removed and changed. */
public interface FacetManagerListener {
  default void facetConfigurationChanged(Facet facet) {
  }
}
