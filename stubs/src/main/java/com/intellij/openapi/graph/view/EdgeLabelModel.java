// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

public interface EdgeLabelModel {
  default Object getDefaultParameter() {
    return null;
  }
}
