// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramPresentationModel {
  default boolean isCategoryEnabled(DiagramCategory category) {
    return false;
  }

  default void setShowEdgeLabels(boolean show) {
  }

  default DiagramBuilder getDiagramBuilder() {
    return null;
  }

  default DiagramBuilder getGraphBuilder() {
    return getDiagramBuilder();
  }

  default com.intellij.diagram.presentation.DiagramState getPresentation() {
    return new com.intellij.diagram.presentation.DiagramState();
  }
}
