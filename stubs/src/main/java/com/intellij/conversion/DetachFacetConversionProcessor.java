// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** Detaches the facets of the given type ids from a module. */
public class DetachFacetConversionProcessor extends ConversionProcessor<ModuleSettings> {
  private final String[] myFacetNames;

  public DetachFacetConversionProcessor(String... facetNames) {
    myFacetNames = facetNames;
  }
}
