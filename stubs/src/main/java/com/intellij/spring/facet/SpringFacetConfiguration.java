// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

public class SpringFacetConfiguration {
  public void registerAutodetectedFileSet(SpringFileSet fileSet) {
  }
}
