// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

import java.util.Collection;

/** A step run at the end of each view update. */
public interface CustomGraphUpdater {
  void update(Graph2D graph, Graph2DView view, Collection<?> nodesForSizeUpdate);
}
