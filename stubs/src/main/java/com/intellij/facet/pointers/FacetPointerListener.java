// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.pointers;

import com.intellij.facet.Facet;

/** Told when a facet's pointer id changes (its module or the facet was renamed). */
public interface FacetPointerListener<F extends Facet> {
  default void pointerIdChanged(FacetPointer<F> pointer, String oldId) {
  }
}
