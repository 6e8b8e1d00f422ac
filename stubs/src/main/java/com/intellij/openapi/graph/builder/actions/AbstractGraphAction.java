// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

/** An action on the graph of the event's graph builder, else on the graph it was made for; without either it does nothing. */
public class AbstractGraphAction extends AnAction {
  private Graph2D myGraph;

  public AbstractGraphAction() {
  }

  /** An action on the given graph. */
  public AbstractGraphAction(Graph2D graph) {
    myGraph = graph;
  }

  @Override
  public void update(AnActionEvent e) {
    Graph2D graph = getGraph(e) != null ? getGraph(e) : myGraph;
    if (graph != null) update(e, graph);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Graph2D graph = getGraph(e) != null ? getGraph(e) : myGraph;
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
