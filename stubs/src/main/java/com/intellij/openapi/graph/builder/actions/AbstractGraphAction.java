// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

/** An action on the graph of the event's graph builder; without one it does nothing. */
public class AbstractGraphAction extends AnAction {
  @Override
  public void update(AnActionEvent e) {
    Graph2D graph = getGraph(e);
    if (graph != null) update(e, graph);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Graph2D graph = getGraph(e);
    if (graph != null) actionPerformed(e, graph);
  }

  private static Graph2D getGraph(AnActionEvent e) {
    GraphBuilder<?, ?> builder = e.getData(GraphDataKeys.GRAPH_BUILDER);
    return builder == null ? null : builder.getGraph();
  }

  protected void update(AnActionEvent e, Graph2D graph) {
  }

  protected void actionPerformed(AnActionEvent e, Graph2D graph) {
  }

  /** The event's graph builder, or null. */
  protected static GraphBuilder<?, ?> getBuilder(AnActionEvent e) {
    return e.getData(GraphDataKeys.GRAPH_BUILDER);
  }

  protected Graph2DView getGraph2DView(Graph2D graph) {
    return new Graph2DView();
  }
}
