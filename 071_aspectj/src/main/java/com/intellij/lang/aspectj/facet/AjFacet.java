package com.intellij.lang.aspectj.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;

/**
 * The AspectJ facet of a module; its configuration holds the module's AspectJ settings.
 */
public class AjFacet extends Facet<AjFacetConfiguration> {
    public AjFacet(FacetType facetType, Module module, String name, AjFacetConfiguration configuration, Facet underlyingFacet) {
        super(facetType, module, name, configuration, underlyingFacet);
    }
}
