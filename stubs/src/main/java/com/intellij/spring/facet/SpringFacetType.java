// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;

/** The type of Spring facets (the Spring plug-in's, which the start registers), saved with a module as "Spring". */
public class SpringFacetType extends FacetType<SpringFacet, SpringFacetConfiguration> {
  public SpringFacetType() {
    super(SpringFacet.FACET_TYPE_ID, "Spring", "Spring");
  }

  @Override
  public SpringFacetConfiguration createDefaultConfiguration() {
    return new SpringFacetConfiguration();
  }

  @Override
  public SpringFacet createFacet(Module module, String name, SpringFacetConfiguration configuration, Facet underlyingFacet) {
    return new SpringFacet(this, module, name, configuration);
  }
}
