// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.persistence.facet.PersistenceFacet;

/** A persistence unit kept by its facet and name, found again when asked. */
public interface PersistencePackagePointer {
  default String getElementName() {
    return null;
  }

  default PersistencePackage findElement() {
    return null;
  }

  default PersistenceFacet getPersistenceFacet() {
    return null;
  }

  default com.intellij.facet.pointers.FacetPointer<? extends com.intellij.facet.Facet> getFacetPointer() {
    return null;
  }
}
