// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramNodeContentManager {
  default DiagramCategory[] getContentCategories() {
    return new DiagramCategory[0];
  }

  default boolean isInCategory(Object nodeElement, Object item, DiagramCategory category, DiagramState state) {
    return false;
  }

  default boolean isInCategory(Object nodeElement, DiagramCategory category, com.intellij.diagram.presentation.DiagramState presentation) {
    return false;
  }

  default boolean isEditCategoriesSettings() {
    return true;
  }
}
