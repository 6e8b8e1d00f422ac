// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.geom.YDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A graph with a drawing: a realizer per node and edge, and the views that show it. */
public class Graph2D extends Graph {
  private final Map<Node, NodeRealizer> nodeRealizers = new HashMap<>();
  private final Map<Edge, EdgeRealizer> edgeRealizers = new HashMap<>();
  private final List<Graph2DView> views = new ArrayList<>();
  private final List<Graph2DSelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
  private Graph2DView currentView;

  /** The current view; one is made for the graph where it has none. */
  public Graph2DView getCurrentView() {
    if (currentView == null) setCurrentView(new Graph2DView(this));
    return currentView;
  }

  public void setCurrentView(Graph2DView view) {
    if (view != null && !views.contains(view)) views.add(view);
    currentView = view;
  }

  public void registerView(Graph2DView view) {
    if (!views.contains(view)) views.add(view);
  }

  public void removeView(Graph2DView view) {
    views.remove(view);
    if (currentView == view) currentView = null;
  }

  /** Redraws each view of the graph. */
  public void updateViews() {
    for (Graph2DView view : new ArrayList<>(views)) view.updateView();
  }

  /** The node's realizer; a plain one is made for a node that has none. */
  public NodeRealizer getRealizer(Node node) {
    return nodeRealizers.computeIfAbsent(node, n -> {
      NodeRealizer realizer = new NodeRealizer();
      realizer.setNode(n);
      return realizer;
    });
  }

  /** A cursor over the nodes whose realizers are selected. */
  public com.intellij.openapi.graph.base.NodeCursor selectedNodes() {
    java.util.List<Node> selected = new ArrayList<>();
    for (Node node : getNodeArray()) if (getRealizer(node).isSelected()) selected.add(node);
    return com.intellij.openapi.graph.base.NodeCursor.of(selected);
  }

  public EdgeRealizer getRealizer(Edge edge) {
    return edgeRealizers.computeIfAbsent(edge, e -> new EdgeRealizer());
  }

  public void setRealizer(Node node, NodeRealizer realizer) {
    realizer.setNode(node);
    nodeRealizers.put(node, realizer);
  }

  public void setRealizer(Edge edge, EdgeRealizer realizer) {
    edgeRealizers.put(edge, realizer);
  }

  public void setSize(Node node, YDimension size) {
    getRealizer(node).setSize(size.getWidth(), size.getHeight());
  }

  public void setSize(Node node, double width, double height) {
    getRealizer(node).setSize(width, height);
  }

  public void setLabelText(Node node, String text) {
    getRealizer(node).setLabelText(text);
  }

  public String getLabelText(Node node) {
    return getRealizer(node).getLabelText();
  }

  @Override
  public void removeNode(Node node) {
    super.removeNode(node);
    if (!contains(node)) nodeRealizers.remove(node);
  }

  @Override
  public void removeEdge(Edge edge) {
    super.removeEdge(edge);
    if (!contains(edge)) edgeRealizers.remove(edge);
  }

  public void addGraph2DSelectionListener(Graph2DSelectionListener listener) {
    selectionListeners.add(listener);
  }

  public void removeGraph2DSelectionListener(Graph2DSelectionListener listener) {
    selectionListeners.remove(listener);
  }

  public Iterator<Graph2DSelectionListener> getGraph2DSelectionListeners() {
    return selectionListeners.iterator();
  }
}
