package com.intellij.openapi.graph.impl.builder;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * What makes two graph nodes the same node across updates: a name and the objects it was registered with.
 */
public final class ComparableNode {
  private final @NotNull String myName;
  private final Object @NotNull [] myEqualityObjects;

  public ComparableNode(@NotNull String name, Object @NotNull ... equalityObjects) {
    myName = name;
    myEqualityObjects = equalityObjects;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ComparableNode)) return false;
    ComparableNode other = (ComparableNode)o;
    return myName.equals(other.myName) && Arrays.equals(myEqualityObjects, other.myEqualityObjects);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, Arrays.hashCode(myEqualityObjects));
  }
}
