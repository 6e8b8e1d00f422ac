// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

/** The relationships of a diagram's elements, by category. */
public interface DiagramRelationshipManager<T> {
  default DiagramRelationshipInfo getDependencyInfo(T e1, T e2, DiagramCategory category) {
    return null;
  }

  default DiagramCategory[] getContentCategories() {
    return new DiagramCategory[0];
  }
}
