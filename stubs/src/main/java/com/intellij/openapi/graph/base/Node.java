// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** A node of a graph. */
public interface Node {
  /** The graph that holds the node, or null once it is removed. */
  default Graph getGraph() {
    return null;
  }

  /** The node's incoming edges in its graph. */
  default EdgeCursor inEdges() {
    java.util.List<Edge> edges = new java.util.ArrayList<>();
    if (getGraph() != null) for (Edge edge : getGraph().getEdgeArray()) if (edge.target() == this) edges.add(edge);
    return EdgeCursor.of(edges);
  }

  /** The node's outgoing edges in its graph. */
  default EdgeCursor outEdges() {
    java.util.List<Edge> edges = new java.util.ArrayList<>();
    if (getGraph() != null) for (Edge edge : getGraph().getEdgeArray()) if (edge.source() == this) edges.add(edge);
    return EdgeCursor.of(edges);
  }
}
