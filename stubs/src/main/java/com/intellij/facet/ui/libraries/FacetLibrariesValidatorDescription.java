// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui.libraries;

/** What a facet's libraries are named after. */
public class FacetLibrariesValidatorDescription {
  private final String myDefaultLibraryName;

  public FacetLibrariesValidatorDescription(String defaultLibraryName) {
    myDefaultLibraryName = defaultLibraryName;
  }

  public String getDefaultLibraryName() {
    return myDefaultLibraryName;
  }
}
