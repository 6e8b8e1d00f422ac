// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;

public class GraphPresentationModel<N, E> implements com.intellij.openapi.Disposable {
  private final com.intellij.openapi.graph.settings.GraphSettings settings = com.intellij.openapi.graph.settings.GraphSettings.create();

  public static final EdgeLabel[] EMPTY_LABELS = new EdgeLabel[0];

  /** A new realizer for the node (each node gets its own). */
  public NodeRealizer getNodeRealizer(N node) {
    return new NodeRealizer();
  }

  public EdgeRealizer getEdgeRealizer(E edge) {
    return new EdgeRealizer();
  }

  public com.intellij.openapi.graph.view.NodeLabel[] getNodeLabels(N node, String name) {
    return new com.intellij.openapi.graph.view.NodeLabel[0];
  }

  public com.intellij.openapi.graph.settings.GraphSettings getSettings() {
    return settings;
  }

  /** Customizes the builder's view and edit mode (the two-argument form). */
  public void customizeSettings(GraphBuilder<N, E> builder) {
    customizeSettings(builder.getView(), builder.getEditMode());
  }

  /** The stand-in renderer draws no bridges over crossing edges. */
  public void setupBridgesFor(com.intellij.openapi.graph.view.Graph2DRenderer renderer) {
  }

  @Override
  public void dispose() {
  }

  public String getNodeTooltip(N node) {
    return null;
  }

  public String getEdgeTooltip(E edge) {
    return null;
  }

  public boolean editNode(N node) {
    return false;
  }

  public boolean editEdge(E edge) {
    return false;
  }

  public NodeCellEditor getCustomNodeCellEditor(N node) {
    return null;
  }

  public DefaultActionGroup getNodeActionGroup(N node) {
    return null;
  }

  public DefaultActionGroup getEdgeActionGroup(E edge) {
    return null;
  }

  public DefaultActionGroup getPaperActionGroup() {
    return null;
  }

  public Layouter getDefaultLayouter() {
    return null;
  }

  public EdgeLabel[] getEdgeLabels(E edge, String label) {
    return EMPTY_LABELS;
  }

  public void customizeSettings(Graph2DView view, EditMode editMode) {
  }

  public EdgeCreationPolicy<N> getEdgeCreationPolicy() {
    return null;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  private GraphBuilder<N, E> myGraphBuilder;

  /** The builder the model presents the graph of (set by the builder). */
  public GraphBuilder<N, E> getGraphBuilder() {
    return myGraphBuilder;
  }

  public void setGraphBuilder(GraphBuilder<N, E> graphBuilder) {
    myGraphBuilder = graphBuilder;
  }
}
