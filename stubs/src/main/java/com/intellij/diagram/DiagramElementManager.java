// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramElementManager<T> {
  default T findInDataContext(com.intellij.openapi.actionSystem.DataContext context) {
    return null;
  }

  /**
   * False by default here, so no element is taken as a node; the platform leaves this check to
   * each manager.
   */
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

  Object[] EMPTY_ARRAY = new Object[0];
  com.intellij.ui.SimpleTextAttributes DEFAULT_TITLE_ATTR = com.intellij.ui.SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;

  default Object[] getNodeItems(T parent) {
    return EMPTY_ARRAY;
  }

  default com.intellij.ui.SimpleColoredText getItemType(Object element) {
    return null;
  }

  default javax.swing.Icon getItemIcon(Object element, com.intellij.diagram.presentation.DiagramState presentation) {
    return null;
  }

  default void setUmlProvider(DiagramProvider<T> provider) {
  }

  default String getEditorTitle(T element, com.intellij.diagram.presentation.DiagramState presentation, java.util.Collection<T> additionalElements) {
    return getElementTitle(element);
  }
}
