// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;

/** A Java EE facet of a module (web, EJB, application). */
public class JavaeeFacet extends Facet<Object> {
  public JavaeeFacet(FacetType facetType, Module module, String name, Object configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  private final com.intellij.util.descriptors.ConfigFileContainer myDescriptorsContainer = new com.intellij.util.descriptors.ConfigFileContainer() {};

  /** The facet's deployment descriptors. */
  public com.intellij.util.descriptors.ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }
}
