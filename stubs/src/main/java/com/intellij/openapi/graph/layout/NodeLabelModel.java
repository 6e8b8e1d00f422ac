// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.layout;

/** Where a node label may stand. */
public interface NodeLabelModel {
  default Object getDefaultParameter() {
    return null;
  }
}
