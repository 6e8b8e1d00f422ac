/*
 * Supplies default presentation choices for a graph: a fresh node realizer per call, gray polyline
 * edges with standard arrows, no tooltips or in-place editing, a common popup group for nodes,
 * edges and background, and an edge policy that accepts any pair. Edge labels appear only after
 * setShowEdgeLabels(true), and auto-rotated labels only when a subclass overrides
 * isAutoRotateLabels. The layouter comes from the per-instance GraphSettings when a builder is
 * set, otherwise from a new hierarchic group layouter. dispose clears String-keyed configurations
 * from the shared generic node realizer factory.
 */
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.builder.DeleteProvider;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.view.Arrow;
import com.intellij.openapi.graph.view.AutoRotationSliderEdgeLabelModel;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.GenericNodeRealizer;
import com.intellij.openapi.graph.view.Graph2DNodeRealizer;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.LineType;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.util.ArrayUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicGraphPresentationModel<N,E> extends GraphPresentationModel<N,E> {

  /**
   * Each model has its own settings, so the current layouter is chosen per model.
   */
  @NotNull private final GraphSettings mySettings = GraphSettings.create();
  private Graph myGraph;
  private GraphBuilder<N,E> myGraphBuilder;
  private boolean myShowEdgeLabels;

  @NotNull
  public GraphSettings getSettings() {
    return mySettings;
  }

  /**
   * Each constructor sets only one of graph or builder; the other stays null until its setter is
   * called.
   */
  public BasicGraphPresentationModel(final Graph graph) {
    myGraph = graph;
  }

  public BasicGraphPresentationModel(final GraphBuilder<N,E> graphBuilder) {
    myGraphBuilder = graphBuilder;
  }

  public Graph getGraph() {
    return myGraph;
  }

  public void setGraph(final Graph graph) {
    myGraph = graph;
  }

  @Override
  @NotNull
  public NodeRealizer getNodeRealizer(@Nullable N node) {
    // A new realizer on every call, so a caller may change it without affecting other nodes.
    return GraphManager.getGraphManager().createGraph2DNodeRealizer();
  }

  @NotNull
  @Override
  public EdgeRealizer getEdgeRealizer(@Nullable E edge) {
    // Every edge gets a new realizer with the same thin gray line and standard arrow, whatever the
    // edge is.
    final EdgeRealizer edgeRealizer = GraphManager.getGraphManager().createPolyLineEdgeRealizer();
    edgeRealizer.setLineType(LineType.LINE_1);
    edgeRealizer.setLineColor(Color.GRAY);
    edgeRealizer.setArrow(Arrow.STANDARD);

    return edgeRealizer;
  }

  @Override
  public String getNodeTooltip(@Nullable N node) {
    return null;
  }

  @Override
  public String getEdgeTooltip(@Nullable E edge) {
    return null;
  }

  @Override
  public boolean editNode(N node) {
    return false;
  }

  @Override
  public boolean editEdge(E edge) {
    return false;
  }

  @Override
  public NodeCellEditor getCustomNodeCellEditor(N node) {
    return null;
  }

  @Override
  public DefaultActionGroup getNodeActionGroup(N node) {
    return getCommonActionGroup();
  }

  @Override
  public DefaultActionGroup getEdgeActionGroup(E edge) {
    return getCommonActionGroup();
  }

  @Override
  public DefaultActionGroup getPaperActionGroup() {
    return getCommonActionGroup();
  }

  protected DefaultActionGroup getCommonActionGroup() {
    // A new group is built on every call, so actions a caller adds to one menu do not show up in
    // another.
    final DefaultActionGroup dag = new DefaultActionGroup();
    dag.add(GraphViewUtil.getCommonPopupActions());
    return dag;
  }

  @Override
  @NotNull
  public Layouter getDefaultLayouter() {
    GraphBuilder<N,E> builder = getGraphBuilder();
    if (builder != null) {
      // A model made from a Graph alone, with no setGraphBuilder call, skips this and gets a new
      // hierarchic group layouter each time.
      return getSettings().getCurrentLayouter();
    }

    return GraphManager.getGraphManager().createHierarchicGroupLayouter();
  }

  public void dispose() {
    // The factory comes from a static accessor, so removing configurations affects every user of
    // it, not only this model.
    GenericNodeRealizer.Factory factory = GenericNodeRealizer.Statics.getFactory();
    Set configs = factory.getAvailableConfigurations();
    // The set is copied to an array first so removals do not alter the collection being iterated;
    // entries that are not Strings stay.
    for (Object o : ArrayUtil.toObjectArray(configs)) {
      if (o instanceof String) {
        factory.removeConfiguration((String)o);
      }
    }
  }

  @Override
  public EdgeLabel[] getEdgeLabels(final E edge, final String label) {
    // Labels are off by default, so each edge receives the shared empty array until
    // setShowEdgeLabels(true).
    if (!isShowEdgeLabels()) {
      return EMPTY_LABELS;
    }
    final EdgeLabel labelObj = createLabel(label);
    if (isAutoRotateLabels()) {
      final AutoRotationSliderEdgeLabelModel elm = GraphManager.getGraphManager().createAutoRotationSliderEdgeLabelModel();
      elm.setDistance(-15);
      // The label model replaces the TWO_POS placement set in createLabel, and its default
      // parameter gives the label a position valid in the new model.
      labelObj.setLabelModel(elm);
      labelObj.setModelParameter(elm.getDefaultParameter());
    }
    return new EdgeLabel[] {labelObj};
  }

  public boolean isShowEdgeLabels() {
    return myShowEdgeLabels;
  }

  public void setShowEdgeLabels(final boolean showEdgeLabels) {
    myShowEdgeLabels = showEdgeLabels;
  }

  protected EdgeLabel createLabel(final String label) {
    // Every label is italic 10-point text placed at the edge's head.
    final EdgeLabel labelObj = GraphManager.getGraphManager().createEdgeLabel(label, EdgeLabel.TWO_POS);
    labelObj.setPosition(EdgeLabel.HEAD);
    labelObj.setFontSize(10);
    labelObj.setFontStyle(Font.ITALIC);
    return labelObj;
  }

  @Override
  public void customizeSettings(final Graph2DView view, final EditMode editMode) {
  }

  @Override
  public EdgeCreationPolicy<N> getEdgeCreationPolicy() {
    // Both checks return true, so any source can connect to any target; a subclass can override to
    // restrict this.
    return new EdgeCreationPolicy<N>() {
      public boolean acceptSource(final N source) {
        return true;
      }

      public boolean acceptTarget(final N target) {
        return true;
      }
    };
  }

  @Override
  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public boolean isAutoRotateLabels() {
    // Always false here; only a subclass override enables the auto-rotating label model in
    // getEdgeLabels.
    return false;
  }

  @NotNull
  public GraphBuilder<N, E> getGraphBuilder() {
    return myGraphBuilder;
  }

  public void setGraphBuilder(final GraphBuilder<N, E> graphBuilder) {
    myGraphBuilder = graphBuilder;
  }

  @NotNull
  public String getActionPlace() {
    return "unknown";
  }
}
