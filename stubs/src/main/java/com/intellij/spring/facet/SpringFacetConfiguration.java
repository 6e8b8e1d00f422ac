// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import java.util.Set;

/** A Spring facet's settings: the file sets detected for it. */
public class SpringFacetConfiguration implements com.intellij.facet.FacetConfiguration {
  private final Set<SpringFileSet> myAutodetectedFileSets = new java.util.LinkedHashSet<>();
  /** Whether the Spring Boot file sets were detected. */
  boolean myBootDetected;

  public void registerAutodetectedFileSet(SpringFileSet fileSet) {
    myAutodetectedFileSets.add(fileSet);
  }

  Set<SpringFileSet> getAutodetectedFileSets() {
    return myAutodetectedFileSets;
  }
}
