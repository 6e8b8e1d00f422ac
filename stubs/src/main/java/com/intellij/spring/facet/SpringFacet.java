// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import com.intellij.facet.FacetTypeId;

public class SpringFacet {
  public static final FacetTypeId<SpringFacet> FACET_TYPE_ID = new FacetTypeId<>("spring");

  public static SpringFacet getInstance(com.intellij.openapi.module.Module module) {
    return null;
  }

  public com.intellij.openapi.module.Module getModule() {
    return null;
  }

  public SpringFacetConfiguration getConfiguration() {
    return new SpringFacetConfiguration();
  }
}
