// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

/** Told when a Java EE facet or one of its descriptors changed. */
public interface JavaeeFacetListener extends java.util.EventListener {
  void facetChanged(JavaeeFacet facet);
}
