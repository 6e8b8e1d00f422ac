// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.layout.organic;

public interface SmartOrganicLayouter extends com.intellij.openapi.graph.layout.Layouter {
  default void setNodeEdgeOverlapAvoided(boolean avoided) {
  }

  default void setDeterministic(boolean deterministic) {
  }
}
