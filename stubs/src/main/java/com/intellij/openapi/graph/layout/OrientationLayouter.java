// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.layout;

public class OrientationLayouter implements Layouter {
  private final LayoutOrientation orientation;

  public OrientationLayouter(LayoutOrientation orientation) {
    this.orientation = orientation;
  }

  public LayoutOrientation getOrientation() {
    return orientation;
  }
}
