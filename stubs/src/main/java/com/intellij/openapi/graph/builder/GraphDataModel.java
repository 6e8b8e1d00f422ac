// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.Disposable;

import java.util.Collection;
import java.util.Collections;

/** The data a graph is built from: its node and edge objects, their names and ends, and the groups of nodes. */
public class GraphDataModel<N, E> implements Disposable {
  public Collection<N> getNodes() {
    return Collections.emptyList();
  }

  public Collection<E> getEdges() {
    return Collections.emptyList();
  }

  public String getNodeName(N node) {
    return String.valueOf(node);
  }

  public String getEdgeName(E edge) {
    return "";
  }

  public N getSourceNode(E edge) {
    return null;
  }

  public N getTargetNode(E edge) {
    return null;
  }

  public NodesGroup getGroup(N node) {
    return null;
  }

  @Override
  public void dispose() {
  }

  /** A new edge from one node to the other, made in the data (an edge drawn in the graph); null where none is made. */
  public E createEdge(N from, N to) {
    return null;
  }
}
