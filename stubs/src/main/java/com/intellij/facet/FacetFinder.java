// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

public class FacetFinder {
  private static final FacetFinder instance = new com.intellij.facet.impl.FacetFinderImpl();

  public static FacetFinder getInstance(Project project) {
    return instance;
  }

  public ModificationTracker getAllFacetsOfTypeModificationTracker(FacetTypeId<?> type) {
    return () -> 0;
  }
}
