// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** An edge of a graph. */
public interface Edge {
  default Node source() {
    return null;
  }

  default Node target() {
    return null;
  }

  default Graph getGraph() {
    return null;
  }

  /** The end of the edge that is not the node. */
  default Node opposite(Node node) {
    return node == source() ? target() : source();
  }
}
