// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

public class Graph2DView {
  public BackgroundRenderer getBackgroundRenderer() {
    return null;
  }

  public void updateView() {
  }
}
