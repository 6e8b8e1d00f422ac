// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import com.intellij.facet.FacetTypeId;

public class SpringFacet {
  public static final FacetTypeId<SpringFacet> FACET_TYPE_ID = new FacetTypeId<>("spring");
}
