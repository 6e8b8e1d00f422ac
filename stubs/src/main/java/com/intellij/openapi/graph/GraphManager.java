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

  public com.intellij.openapi.graph.view.Graph2DNodeRealizer createGraph2DNodeRealizer() {
    return new com.intellij.openapi.graph.view.Graph2DNodeRealizer();
  }

  public com.intellij.openapi.graph.view.EdgeRealizer createPolyLineEdgeRealizer() {
    return new com.intellij.openapi.graph.view.EdgeRealizer();
  }

  public com.intellij.openapi.graph.view.AutoRotationSliderEdgeLabelModel createAutoRotationSliderEdgeLabelModel() {
    return new com.intellij.openapi.graph.view.AutoRotationSliderEdgeLabelModel();
  }

  public com.intellij.openapi.graph.view.EdgeLabel createEdgeLabel(String text, byte model) {
    return new com.intellij.openapi.graph.view.EdgeLabel();
  }

  public Layerer createBFSLayerer() {
    return new Layerer() {};
  }
}
