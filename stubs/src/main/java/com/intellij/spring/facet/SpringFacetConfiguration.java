// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

/** A Spring facet's settings: the file sets detected for it. */
public class SpringFacetConfiguration implements com.intellij.facet.FacetConfiguration {
  private final java.util.Set<SpringFileSet> myAutodetectedFileSets = new java.util.LinkedHashSet<>();

  public void registerAutodetectedFileSet(SpringFileSet fileSet) {
    myAutodetectedFileSets.add(fileSet);
  }
}
