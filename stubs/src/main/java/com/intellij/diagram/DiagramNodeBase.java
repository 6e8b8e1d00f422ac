// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public class DiagramNodeBase<T> implements DiagramNode<T> {
  private final DiagramProvider<T> provider;

  public DiagramNodeBase(DiagramProvider<T> provider) {
    this.provider = provider;
  }

  @Override
  public DiagramProvider<T> getProvider() {
    return provider;
  }

  /** Nodes of one provider are equal when they stand for equal elements (a node that stands for itself only to itself). */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DiagramNodeBase<?> other) || getClass() != o.getClass() || getIdentifyingElement() == this) return false;
    return java.util.Objects.equals(getIdentifyingElement(), other.getIdentifyingElement());
  }

  @Override
  public int hashCode() {
    Object element = getIdentifyingElement();
    return element == this ? System.identityHashCode(this) : java.util.Objects.hashCode(element);
  }
}
