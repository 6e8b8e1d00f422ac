// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;

/** A module's Spring facet, kept by the module's facet manager. */
public class SpringFacet extends Facet<SpringFacetConfiguration> {
  public static final FacetTypeId<SpringFacet> FACET_TYPE_ID = new FacetTypeId<>("spring");

  public SpringFacet() {
    this(null, null, "Spring", new SpringFacetConfiguration());
  }

  public SpringFacet(FacetType facetType, Module module, String name, SpringFacetConfiguration configuration) {
    super(facetType, module, name, configuration, null);
  }

  /** The module's Spring facet, or null. */
  public static SpringFacet getInstance(Module module) {
    return module == null ? null : com.intellij.facet.FacetManager.getInstance(module).getFacetByType(FACET_TYPE_ID);
  }
}
