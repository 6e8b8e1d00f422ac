// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.module.Module;

/** The EJB facet of a module. */
public class EjbFacet extends JavaeeFacet {
  public static final FacetTypeId<EjbFacet> ID = new FacetTypeId<>("ejb");

  public EjbFacet(FacetType facetType, Module module, String name, Object configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }
}
