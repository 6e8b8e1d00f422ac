// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.extras;

public class DiagramExtras<T> {

  /** The data under the id for the selected nodes; none by default. */
  public Object getData(String dataId, java.util.List<com.intellij.diagram.DiagramNode<T>> selection, com.intellij.diagram.DiagramBuilder builder) {
    return null;
  }

  public EditEdgeHandler<T> getEditEdgeHandler() {
    return null;
  }

  public String suggestDiagramFileName(T element) {
    return null;
  }

  public java.util.List<com.intellij.openapi.actionSystem.AnAction> getExtraActions() {
    return java.util.List.of();
  }

  /** The node's component; the stand-in draws none. */
  public javax.swing.JComponent createNodeComponent(com.intellij.diagram.DiagramNode<T> node, com.intellij.diagram.DiagramBuilder builder, java.awt.Point basePoint, javax.swing.JPanel wrapper) {
    return null;
  }

  public com.intellij.openapi.graph.layout.Layouter getCustomLayouter(com.intellij.openapi.graph.settings.GraphSettings settings, com.intellij.openapi.project.Project project) {
    return null;
  }
}
