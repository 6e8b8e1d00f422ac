// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;

/** What lies at a point of a view. */
public interface HitInfo {
  default Node getHitNode() {
    return null;
  }

  default Edge getHitEdge() {
    return null;
  }
}
