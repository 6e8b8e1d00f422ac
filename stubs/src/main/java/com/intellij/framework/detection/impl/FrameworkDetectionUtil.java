// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.detection.impl;

import com.intellij.facet.FacetType;
import com.intellij.framework.FrameworkType;

public class FrameworkDetectionUtil {
  /** The framework type whose detector makes facets of the type; none registered here. */
  public static FrameworkType findFrameworkTypeForFacetDetector(FacetType<?, ?> facetType) {
    return null;
  }
}
