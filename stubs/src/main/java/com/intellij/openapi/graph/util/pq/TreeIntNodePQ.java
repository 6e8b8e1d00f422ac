// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.util.pq;

/** A priority queue of nodes with int priorities. */
public interface TreeIntNodePQ {
}
