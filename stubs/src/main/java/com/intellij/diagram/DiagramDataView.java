// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;

import java.util.Collection;

public interface DiagramDataView<T> {
  default Project getProject() {
    return null;
  }

  default Collection<? extends DiagramNode<T>> getNodes() {
    return java.util.List.of();
  }

  default Collection<? extends DiagramEdge<T>> getEdges() {
    return java.util.List.of();
  }
}
