// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

public class GraphBuilder<N, E> {
  public void updateView() {
  }

  public void updateGraph() {
  }

  private final com.intellij.openapi.graph.view.Graph2D myGraph = new com.intellij.openapi.graph.view.Graph2D();

  public com.intellij.openapi.graph.view.Graph2D getGraph() {
    return myGraph;
  }
}
