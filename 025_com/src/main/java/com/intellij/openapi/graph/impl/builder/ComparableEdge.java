/*
 * Acts as a value key for an edge: two instances are equal when the name, both ends and the extra
 * objects all match. The ends may be null and are compared with Objects.equals. Arrays.equals
 * compares the extra objects element by element, so ("a", n1, n2, x, y) differs from ("a", n1, n2,
 * y, x).
 */
package com.intellij.openapi.graph.impl.builder;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What makes two graph edges the same edge across updates: a name, its two ends (as comparable nodes) and the
 * objects it was registered with.
 */
public final class ComparableEdge {
  private final @NotNull String myName;
  private final @Nullable ComparableNode mySource;
  private final @Nullable ComparableNode myTarget;
  private final Object @NotNull [] myAdditionalComparables;

  public ComparableEdge(@NotNull String name,
                        @Nullable ComparableNode source,
                        @Nullable ComparableNode target,
                        Object @NotNull ... additionalComparables) {
    myName = name;
    mySource = source;
    myTarget = target;
    myAdditionalComparables = additionalComparables;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ComparableEdge)) return false;
    ComparableEdge other = (ComparableEdge)o;
    return myName.equals(other.myName) &&
           Objects.equals(mySource, other.mySource) &&
           Objects.equals(myTarget, other.myTarget) &&
           Arrays.equals(myAdditionalComparables, other.myAdditionalComparables);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal edges hash alike; the array adds its content hash
    // rather than its identity.
    return Objects.hash(myName, mySource, myTarget, Arrays.hashCode(myAdditionalComparables));
  }
}
