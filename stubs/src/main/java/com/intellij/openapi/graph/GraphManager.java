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

  /**
   * This stub ignores the model argument, which the host uses as the label's placement model.
   */
  public com.intellij.openapi.graph.view.EdgeLabel createEdgeLabel(String text, byte model) {
    return new com.intellij.openapi.graph.view.EdgeLabel(text);
  }

  /**
   * This stub's layerer is empty and does no breadth-first layering, unlike the host's.
   */
  public Layerer createBFSLayerer() {
    return new Layerer() {};
  }

  public com.intellij.openapi.graph.view.Graph2D createGraph2D() {
    return new com.intellij.openapi.graph.view.Graph2D();
  }

  public com.intellij.openapi.graph.view.Graph2DView createGraph2DView() {
    return new com.intellij.openapi.graph.view.Graph2DView();
  }

  public com.intellij.openapi.graph.view.Graph2DView createGraph2DView(com.intellij.openapi.graph.view.Graph2D graph) {
    return new com.intellij.openapi.graph.view.Graph2DView(graph);
  }

  public com.intellij.openapi.graph.view.Graph2DViewActions createGraph2DViewActions(com.intellij.openapi.graph.view.Graph2DView view) {
    return new com.intellij.openapi.graph.view.Graph2DViewActions(view);
  }

  public com.intellij.openapi.graph.view.hierarchy.HierarchyManager createHierarchyManager(com.intellij.openapi.graph.base.Graph graph) {
    return new com.intellij.openapi.graph.view.hierarchy.HierarchyManager(graph);
  }

  public com.intellij.openapi.graph.view.Graph2DUndoManager createGraph2DUndoManager(com.intellij.openapi.graph.base.Graph graph) {
    return new com.intellij.openapi.graph.view.Graph2DUndoManager(graph);
  }

  public com.intellij.openapi.graph.view.hierarchy.GroupNodeRealizer createGroupNodeRealizer() {
    return new com.intellij.openapi.graph.view.hierarchy.GroupNodeRealizer();
  }

  public com.intellij.openapi.graph.base.NodeList createNodeList(com.intellij.openapi.graph.base.Node... nodes) {
    return new com.intellij.openapi.graph.base.NodeList(nodes);
  }

  public com.intellij.openapi.graph.geom.YDimension createYDimension(double width, double height) {
    return new com.intellij.openapi.graph.geom.YDimension(width, height);
  }

  public com.intellij.openapi.graph.geom.YInsets createYInsets(double top, double left, double bottom, double right) {
    return new com.intellij.openapi.graph.geom.YInsets(top, left, bottom, right);
  }

  public com.intellij.openapi.graph.layout.DiscreteNodeLabelModel createDiscreteNodeLabelModel(int candidateMask) {
    return new com.intellij.openapi.graph.layout.DiscreteNodeLabelModel(candidateMask);
  }
}
