// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import java.util.ArrayList;
import java.util.List;

/** A module's facets being changed: the facets added join the module on commit. */
public class ModifiableFacetModel {
  private final FacetManager myManager;
  private final List<Facet<?>> myAdded = new ArrayList<>();

  ModifiableFacetModel(FacetManager manager) {
    myManager = manager;
  }

  public void addFacet(Facet<?> facet) {
    myAdded.add(facet);
  }

  public void commit() {
    for (Facet<?> facet : myAdded) myManager.added(facet);
    myAdded.clear();
  }
}
