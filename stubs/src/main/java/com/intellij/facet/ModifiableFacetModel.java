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

  /** The facet of the type and name: the module's, else one added here. */
  @SuppressWarnings("unchecked")
  public <F extends Facet<?>> F findFacet(FacetTypeId<F> type, String name) {
    for (F facet : myManager.getFacetsByType(type)) {
      if (name.equals(facet.getName())) return facet;
    }
    for (Facet<?> facet : myAdded) {
      if (type.equals(facet.getTypeId()) && name.equals(facet.getName())) return (F)facet;
    }
    return null;
  }
}
