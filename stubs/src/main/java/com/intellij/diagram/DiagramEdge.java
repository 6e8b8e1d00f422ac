// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramEdge<T> {
  default DiagramNode<T> getSource() {
    return null;
  }

  default DiagramNode<T> getTarget() {
    return null;
  }

  default DiagramRelationshipInfo getRelationship() {
    return null;
  }

  default Object getSourceAnchor() {
    return getSource();
  }

  default Object getTargetAnchor() {
    return getTarget();
  }
}
