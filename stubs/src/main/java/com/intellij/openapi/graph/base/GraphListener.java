// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** Told of changes to a graph. */
public interface GraphListener {
  void onGraphEvent(GraphEvent e);
}
