// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** An element of an artifact's layout made from a facet. */
public interface FacetBasedPackagingElement {
  Facet findFacet(PackagingElementResolvingContext context);
}
