// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.pointers;

/** A facet named by its module and its own name. */
public interface FacetPointer<F> {
  default String getId() {
    return "";
  }
}
