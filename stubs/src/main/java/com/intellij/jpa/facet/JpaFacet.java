// Stand-in for the host platform: only what the parts call.
package com.intellij.jpa.facet;

import com.intellij.persistence.facet.PersistenceFacet;

public class JpaFacet implements PersistenceFacet {
  public static final com.intellij.facet.FacetTypeId<JpaFacet> ID = new com.intellij.facet.FacetTypeId<>("jpa");

  public com.intellij.facet.FacetConfiguration getConfiguration() {
    return null;
  }
}
