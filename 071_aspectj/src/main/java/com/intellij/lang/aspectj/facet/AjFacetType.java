/*
 * Defines the AspectJ facet type under a fixed id. It supplies a fresh configuration as the
 * default and builds facets from the given module, name, configuration and underlying facet.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.openapi.module.Module;

/**
 * The AspectJ facet type: it makes the facet and its default configuration.
 */
public class AjFacetType extends FacetType<AjFacet, AjFacetConfiguration> {
    /**
     * The same id object is passed to the super constructor. Code that looks up the AspectJ facet
     * type can use it.
     */
    public static final FacetTypeId<AjFacet> ID = new FacetTypeId<AjFacet>("AspectJ");

    public AjFacetType() {
        // The presentable name is read from the AspectJ bundle under the key "plugin.title".
        super(ID, "AspectJ", AspectJBundle.message("plugin.title"));
    }

    @Override
    public AjFacetConfiguration createDefaultConfiguration() {
        return new AjFacetConfiguration();
    }

    @Override
    public AjFacet createFacet(Module module, String name, AjFacetConfiguration configuration, Facet underlyingFacet) {
        return new AjFacet(this, module, name, configuration, underlyingFacet);
    }
}
