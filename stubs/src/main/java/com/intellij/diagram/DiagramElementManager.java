// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramElementManager<T> {
  default T findInDataContext(com.intellij.openapi.actionSystem.DataContext context) {
    return null;
  }

  default boolean isAcceptableAsNode(Object element) {
    return false;
  }

  default String getElementTitle(T element) {
    return null;
  }

  default String getNodeTooltip(T element) {
    return null;
  }

  default com.intellij.ui.SimpleColoredText getItemName(Object element, com.intellij.diagram.presentation.DiagramState presentation) {
    return null;
  }
}
