// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

/** Which nodes a new edge may be drawn from and to. */
public class DiagramEdgeCreationPolicy<T> {
  public boolean acceptSource(DiagramNode<T> source) {
    return true;
  }

  public boolean acceptTarget(DiagramNode<T> target) {
    return true;
  }
}
