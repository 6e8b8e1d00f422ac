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

  private static final java.util.Map<com.intellij.openapi.graph.view.Graph2DView, java.util.List<com.intellij.openapi.actionSystem.DataProvider>>
    DATA_PROVIDERS = new java.util.WeakHashMap<>();

  /** A realizer of the configuration that draws its node with the renderer. */
  public static com.intellij.openapi.graph.view.NodeRealizer createNodeRealizer(String configurationName,
                                                                                com.intellij.openapi.graph.view.NodeCellRenderer renderer) {
    return new com.intellij.openapi.graph.view.NodeRealizer();
  }

  /** Adds a provider of the view's data (kept for the view). */
  public static synchronized void addDataProvider(com.intellij.openapi.graph.view.Graph2DView view,
                                                  com.intellij.openapi.actionSystem.DataProvider provider) {
    DATA_PROVIDERS.computeIfAbsent(view, v -> new java.util.ArrayList<>()).add(provider);
  }

  /** The view's data of the id: the first that its providers give. */
  public static synchronized Object getData(com.intellij.openapi.graph.view.Graph2DView view, String dataId) {
    for (com.intellij.openapi.actionSystem.DataProvider provider : DATA_PROVIDERS.getOrDefault(view, java.util.List.of())) {
      Object data = provider.getData(dataId);
      if (data != null) return data;
    }
    return null;
  }

  /** The toolbar of the builder's common graph actions (the stand-in shows an empty bar). */
  public static javax.swing.JComponent createCommonToolbarPane(com.intellij.openapi.graph.builder.GraphBuilder<?, ?> builder) {
    return new javax.swing.JPanel();
  }
}
