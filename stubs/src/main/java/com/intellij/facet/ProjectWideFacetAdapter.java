// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

/** Told when a facet of a type is added to, removed from or changed in any module of the project. */
public class ProjectWideFacetAdapter<F extends Facet> {
  public void facetAdded(F facet) {
  }

  public void facetRemoved(F facet) {
  }

  public void facetConfigurationChanged(F facet) {
  }
}
