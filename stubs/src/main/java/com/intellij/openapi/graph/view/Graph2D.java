// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

public class Graph2D {
  public Graph2DView getCurrentView() {
    return new Graph2DView();
  }

  public void updateViews() {
  }
}
