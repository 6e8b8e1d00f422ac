// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class FacetManager {
  public static FacetManager getInstance(Module module) {
    return new FacetManager();
  }

  public <F> Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
    return List.of();
  }
}
