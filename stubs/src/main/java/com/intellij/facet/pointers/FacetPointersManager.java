// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.pointers;

import com.intellij.facet.Facet;

/** Makes pointers of facets. */
public class FacetPointersManager {
  /** The id of a facet: its module's name and its type and name. */
  public static String constructId(Facet facet) {
    return (facet.getModule() == null ? "" : facet.getModule().getName()) + "/" +
           (facet.getType() == null ? "" : facet.getType().getClass().getSimpleName()) + "/" + facet.getName();
  }
}
