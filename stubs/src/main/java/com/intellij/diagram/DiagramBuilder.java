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
}
