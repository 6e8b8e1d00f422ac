// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.graph.builder.GraphPresentationModel;

/** A presentation model that can show only the dependencies of the selected nodes. */
public class SelectionDependenciesPresentationModel<N, E> extends GraphPresentationModel<N, E> {
  private boolean filterDependenciesMode;
  private com.intellij.openapi.graph.view.Graph2D myGraph;

  public SelectionDependenciesPresentationModel() {
  }

  /** A model of the graph. */
  public SelectionDependenciesPresentationModel(com.intellij.openapi.graph.view.Graph2D graph) {
    myGraph = graph;
  }

  public com.intellij.openapi.graph.view.Graph2D getGraph() {
    return myGraph;
  }

  public boolean isFilterDependenciesMode() {
    return filterDependenciesMode;
  }

  public void setFilterDependenciesMode(boolean filterDependenciesMode) {
    this.filterDependenciesMode = filterDependenciesMode;
  }
}
