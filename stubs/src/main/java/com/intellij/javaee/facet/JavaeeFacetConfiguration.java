// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

/** The settings of a Java EE facet. */
public interface JavaeeFacetConfiguration extends com.intellij.facet.FacetConfiguration {
}
