package com.intellij.database.dialects.cassandra.model.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** A column of a Cassandra primary key: a partition column (no order) or a clustering column with its order. */
public final class CassKeyColumn {
  private final @NotNull String myName;
  private final @Nullable Companion.ClusteringOrder myOrder;

  public CassKeyColumn(@NotNull String name, @Nullable Companion.ClusteringOrder order) {
    myName = name;
    myOrder = order;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable Companion.ClusteringOrder getOrder() {
    return myOrder;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CassKeyColumn c && c.myName.equals(myName) && c.myOrder == myOrder;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myOrder);
  }

  @Override
  public String toString() {
    return myOrder == null ? myName : myName + " " + myOrder;
  }

  /** Named as the callers name it (the clustering order a Kotlin companion held). */
  public static final class Companion {
    private Companion() {
    }

    public enum ClusteringOrder {ASC, DESC}
  }
}
