// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import host.Registry;

import java.util.Set;

public class SpringFileSetService {
  public static SpringFileSetService getInstance() {
    return Registry.service(SpringFileSetService.class);
  }

  /** The file sets that model providers registered with the facet's settings. */
  public Set<SpringFileSet> getModelProviderSets(SpringFacet facet) {
    return facet.getConfiguration().getAutodetectedFileSets();
  }
}
