package com.intellij.cdi.dependencies.nodes;

import java.util.Objects;

/** A node of a class's CDI dependencies graph: the element it stands for; nodes of one kind and element are equal. */
public abstract class CdiNode<T> {
  private final T myIdentifyingElement;

  protected CdiNode(T identifyingElement) {
    myIdentifyingElement = identifyingElement;
  }

  public T getIdentifyingElement() {
    return myIdentifyingElement;
  }

  public abstract String getName();

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(myIdentifyingElement, ((CdiNode<?>)o).myIdentifyingElement);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myIdentifyingElement);
  }
}
