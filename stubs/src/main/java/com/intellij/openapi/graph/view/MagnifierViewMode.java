// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** A mode that shows a magnifier over the view. */
public class MagnifierViewMode extends ViewMode {
  private int magnifierRadius;

  public void setMagnifierRadius(int radius) {
    magnifierRadius = radius;
  }

  public int getMagnifierRadius() {
    return magnifierRadius;
  }
}
