/*
 * Holds a directed edge between two dependency-graph nodes, tagged with the element that explains
 * it. Subclasses supply only the label.
 */
package com.intellij.cdi.dependencies.edges;

import com.intellij.cdi.dependencies.nodes.CdiNode;

import java.util.Objects;

/** An edge of a class's CDI dependencies graph, from the node that gives to the node that takes, for one element. */
public abstract class CdiEdge<T> {
  private final CdiNode<?> mySource;
  private final CdiNode<?> myTarget;
  private final T myIdentifyingElement;

  protected CdiEdge(CdiNode<?> source, CdiNode<?> target, T identifyingElement) {
    mySource = source;
    myTarget = target;
    myIdentifyingElement = identifyingElement;
  }

  public CdiNode<?> getSource() {
    return mySource;
  }

  public CdiNode<?> getTarget() {
    return myTarget;
  }

  public T getIdentifyingElement() {
    return myIdentifyingElement;
  }

  public abstract String getName();

  @Override
  public boolean equals(Object o) {
    // Edges are equal only if they have the same runtime class and equal source, target and
    // element. So an injection edge and a producer edge over the same nodes and element stay
    // apart. Source and target must be non-null, because they are dereferenced here.
    if (o == null || o.getClass() != getClass()) return false;
    CdiEdge<?> edge = (CdiEdge<?>)o;
    return mySource.equals(edge.mySource) && myTarget.equals(edge.myTarget) && Objects.equals(myIdentifyingElement, edge.myIdentifyingElement);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySource, myTarget, myIdentifyingElement);
  }
}
