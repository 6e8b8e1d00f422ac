// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramPresentationModel {
  default boolean isCategoryEnabled(DiagramCategory category) {
    return false;
  }
}
