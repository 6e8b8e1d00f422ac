// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** A node of a graph. */
public interface Node {
  /** The graph that holds the node, or null once it is removed. */
  default Graph getGraph() {
    return null;
  }
}
