// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import java.util.ArrayList;
import java.util.List;

/** A module's facets being changed: the facets added join the module on commit. */
public class ModifiableFacetModel {
  private final FacetManager myManager;
  private final List<Facet<?>> myAdded = new ArrayList<>();
  private final List<Facet<?>> myRemoved = new ArrayList<>();

  ModifiableFacetModel(FacetManager manager) {
    myManager = manager;
  }

  public void addFacet(Facet<?> facet) {
    myAdded.add(facet);
  }

  /** Adds the facet, imported from the external source. */
  public void addFacet(Facet<?> facet, com.intellij.openapi.roots.ProjectModelExternalSource externalSource) {
    addFacet(facet);
  }

  /** Drops the facet: one added here at once, one of the module on commit. */
  public void removeFacet(Facet<?> facet) {
    if (!myAdded.remove(facet)) myRemoved.add(facet);
  }

  /** The facets of the type: the module's not removed here, then those added here. */
  @SuppressWarnings("unchecked")
  public <F> java.util.Collection<F> getFacetsByType(FacetTypeId<F> type) {
    List<F> result = new ArrayList<>();
    for (F facet : myManager.getFacetsByType(type)) {
      if (!myRemoved.contains(facet)) result.add(facet);
    }
    for (Facet<?> facet : myAdded) {
      if (type.equals(facet.getTypeId())) result.add((F)facet);
    }
    return result;
  }

  public void commit() {
    for (Facet<?> facet : myRemoved) myManager.removed(facet);
    myRemoved.clear();
    for (Facet<?> facet : myAdded) myManager.added(facet);
    myAdded.clear();
  }

  /** The first facet of the type, or null. */
  public <F> F getFacetByType(FacetTypeId<F> type) {
    java.util.Collection<F> facets = getFacetsByType(type);
    return facets.isEmpty() ? null : facets.iterator().next();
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
