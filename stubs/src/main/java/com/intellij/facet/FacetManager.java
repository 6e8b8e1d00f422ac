// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class FacetManager {
  public static final com.intellij.util.messages.Topic<FacetManagerListener> FACETS_TOPIC =
    new com.intellij.util.messages.Topic<>("facet changes", FacetManagerListener.class);

  /** The module's facet manager, a service of the module. */
  public static FacetManager getInstance(Module module) {
    FacetManager manager = module == null ? null : module.getService(FacetManager.class);
    return manager == null ? new FacetManager() : manager;
  }

  public <F> Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
    return List.of();
  }

  /** Adds a facet of the type to the module (the stand-in's modules keep no facets: it gives the new facet). */
  public <F, C extends FacetConfiguration> F addFacet(FacetType<F, C> type, String name, Facet underlying) {
    return type.createFacet(null, name, type.createDefaultConfiguration(), underlying);
  }
}
