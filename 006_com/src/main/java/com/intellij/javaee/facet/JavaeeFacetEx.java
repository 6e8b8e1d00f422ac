package com.intellij.javaee.facet;

/**
 * A Java EE facet of this plug-in: it keeps its descriptors in a common part and hears when they
 * change.
 */
public interface JavaeeFacetEx {
  JavaeeFacetCommonPart getCommonPart();

  /** Called by the common part when one of the facet's descriptors changed. */
  void onFacetChanged();
}
