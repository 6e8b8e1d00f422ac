// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.graph.builder.GraphPresentationModel;

/** A presentation model that can show only the dependencies of the selected nodes. */
public class SelectionDependenciesPresentationModel<N, E> extends GraphPresentationModel<N, E> {
  private boolean filterDependenciesMode;

  public boolean isFilterDependenciesMode() {
    return filterDependenciesMode;
  }

  public void setFilterDependenciesMode(boolean filterDependenciesMode) {
    this.filterDependenciesMode = filterDependenciesMode;
  }
}
