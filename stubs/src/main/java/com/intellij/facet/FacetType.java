// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.extensions.ExtensionPointName;

public class FacetType<F, C> {
  public static final ExtensionPointName<FacetType> EP_NAME = ExtensionPointName.create("com.intellij.facetType", FacetType.class);

  public FacetTypeId<F> getId() {
    return null;
  }
}
