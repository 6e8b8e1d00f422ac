// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.settings;

/**
 * Fixed answers here: no current layouter, and no grid or edge labels, whatever the user's
 * settings are.
 */
public class GraphSettings {
  public static GraphSettings create() {
    return new GraphSettings();
  }

  public com.intellij.openapi.graph.layout.Layouter getCurrentLayouter() {
    return null;
  }

  public boolean isShowEdgeLabels() {
    return false;
  }

  public boolean isShowGrid() {
    return false;
  }

  public com.intellij.openapi.graph.layout.organic.SmartOrganicLayouter getOrganicLayouter() {
    return new com.intellij.openapi.graph.layout.organic.SmartOrganicLayouter() {};
  }
}
