// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

public class FacetTypeId<F> {
  private final String id;

  public FacetTypeId(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return id;
  }
}
