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
}
