// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import host.Registry;

import java.util.Set;

public class SpringFileSetService {
  public static SpringFileSetService getInstance() {
    return Registry.service(SpringFileSetService.class);
  }

  public Set<SpringFileSet> getModelProviderSets(SpringFacet facet) {
    return Set.of();
  }
}
