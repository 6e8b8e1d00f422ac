// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** An edge of a graph. */
public interface Edge {
}
