// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph;

import com.intellij.openapi.graph.layout.Layerer;
import com.intellij.openapi.graph.layout.LayoutOrientation;
import com.intellij.openapi.graph.layout.OrientationLayouter;
import com.intellij.openapi.graph.layout.hierarchic.HierarchicGroupLayouter;

public class GraphManager {
  private static final GraphManager instance = new GraphManager();

  public static GraphManager getGraphManager() {
    return instance;
  }

  public HierarchicGroupLayouter createHierarchicGroupLayouter() {
    return new HierarchicGroupLayouter();
  }

  public OrientationLayouter createOrientationLayouter(LayoutOrientation orientation) {
    return new OrientationLayouter(orientation);
  }

  public Layerer createBFSLayerer() {
    return new Layerer() {};
  }
}
