// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph.maps;

import org.gga.graph.Graph;

/** A graph whose vertices carry node data and whose edges carry values. */
public interface DataGraph<N, E> {
  enum Implementation {
    FULL, SPARSE
  }

  int V();

  N getNode(int index);

  /** The vertex that holds the node, or -1. */
  int getIndex(N node);

  void setNode(int index, N node);

  /** Sets the value of the edge from one node to another; nodes that the graph does not hold are ignored. */
  void insert(N from, N to, E value);

  E edge(N from, N to);

  E edge(int from, int to);

  Graph getIntGraph();
}
