// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.openapi.graph.builder.GraphBuilder;

public class DiagramBuilder implements com.intellij.openapi.Disposable {
  public DiagramPresentationModel getPresentation() {
    return new DiagramPresentationModel() {};
  }

  public void update(boolean updateModel, boolean updateView) {
  }

  public GraphBuilder getGraphBuilder() {
    return new GraphBuilder();
  }

  public void relayout() {
  }

  public boolean isPopupMode() {
    return false;
  }

  /**
   * Always null here, so getProject is null too; the platform builder returns the model it draws.
   */
  public DiagramDataModel getDataModel() {
    return null;
  }

  public com.intellij.openapi.project.Project getProject() {
    DiagramDataModel model = getDataModel();
    return model == null ? null : model.getProject();
  }

  public void update() {
    update(true, true);
  }

  @Override
  public void dispose() {
  }

  private final com.intellij.openapi.graph.base.Graph myGraph = new com.intellij.openapi.graph.base.Graph();
  private final java.util.Set<DiagramNode<?>> mySelected = new java.util.LinkedHashSet<>();

  public com.intellij.openapi.graph.base.Graph getGraph() {
    return myGraph;
  }

  /** The diagram node drawn as the graph node (the stand-in draws none). */
  public DiagramNode<?> getNodeObject(com.intellij.openapi.graph.base.Node node) {
    return null;
  }

  public DiagramEdge<?> getEdgeObject(com.intellij.openapi.graph.base.Edge edge) {
    return null;
  }

  public void setSelected(DiagramNode<?> node, boolean selected) {
    if (selected) mySelected.add(node);
    else mySelected.remove(node);
  }
}
