// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.util;

import com.intellij.openapi.actionSystem.DefaultActionGroup;

public class GraphViewUtil {
  public static DefaultActionGroup getCommonPopupActions() {
    return new DefaultActionGroup();
  }

  public static void setPrintMode(boolean printMode) {
  }

  public static java.util.List<com.intellij.openapi.graph.base.Node> getSelectedNodes(com.intellij.openapi.graph.base.Graph graph) {
    return java.util.List.of();
  }

  public static java.util.List<com.intellij.openapi.graph.base.Edge> getSelectedEdges(com.intellij.openapi.graph.base.Graph graph) {
    return java.util.List.of();
  }
}
