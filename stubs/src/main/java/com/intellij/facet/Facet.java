// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

/** A facet of a module: its type, name and configuration. */
public class Facet<C> {
  private final FacetType myFacetType;
  private final Module myModule;
  private final String myName;
  private final C myConfiguration;
  private final Facet myUnderlyingFacet;

  public Facet(FacetType facetType, Module module, String name, C configuration, Facet underlyingFacet) {
    myFacetType = facetType;
    myModule = module;
    myName = name;
    myConfiguration = configuration;
    myUnderlyingFacet = underlyingFacet;
  }

  public FacetType getType() {
    return myFacetType;
  }

  public Module getModule() {
    return myModule;
  }

  public String getName() {
    return myName;
  }

  public C getConfiguration() {
    return myConfiguration;
  }

  public Facet getUnderlyingFacet() {
    return myUnderlyingFacet;
  }
}
