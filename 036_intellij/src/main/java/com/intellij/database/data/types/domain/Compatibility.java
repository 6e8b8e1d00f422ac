package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.LogicalType;
import org.jetbrains.annotations.NotNull;

/**
 * How well a domain takes the values of another: fully, with loss, or not as its own kind of value (then with loss or
 * without). Sorted best first: by that level, then a match of what the values mean, then the tighter domain.
 */
public final class Compatibility implements Comparable<Compatibility> {
  private enum Level { FULL, COMPATIBLE_LOSSY, INCOMPATIBLE_LOSSLESS, INCOMPATIBLE_LOSSY }

  private final Level myLevel;
  private final Cardinality myCardinality;
  private final boolean mySameType;

  private Compatibility(@NotNull Level level, @NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
    this(level, cardinality, from == to);
  }

  private Compatibility(@NotNull Level level, @NotNull Cardinality cardinality, boolean sameType) {
    myLevel = level;
    myCardinality = cardinality;
    mySameType = sameType;
  }

  /** Not taken at all: the worst of all, whatever the domains. */
  public static @NotNull Compatibility incompatible() {
    return new Compatibility(Level.INCOMPATIBLE_LOSSY, new Cardinality.TextCardinality(0), false);
  }

  public static @NotNull Compatibility full(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
    return new Compatibility(Level.FULL, cardinality, from, to);
  }

  public static @NotNull Compatibility compatibleLossy(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
    return new Compatibility(Level.COMPATIBLE_LOSSY, cardinality, from, to);
  }

  public static @NotNull Compatibility incompatibleLossless(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
    return new Compatibility(Level.INCOMPATIBLE_LOSSLESS, cardinality, from, to);
  }

  public static @NotNull Compatibility incompatibleLossy(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
    return new Compatibility(Level.INCOMPATIBLE_LOSSY, cardinality, from, to);
  }

  /** Whether the values keep their kind (a text stays a text). */
  public boolean isCompatible() {
    return myLevel == Level.FULL || myLevel == Level.COMPATIBLE_LOSSY;
  }

  public boolean isLossless() {
    return myLevel == Level.FULL || myLevel == Level.INCOMPATIBLE_LOSSLESS;
  }

  @Override
  public int compareTo(@NotNull Compatibility o) {
    if (myLevel != o.myLevel) return myLevel.compareTo(o.myLevel);
    if (mySameType != o.mySameType) return mySameType ? -1 : 1;
    return myCardinality.compareTo(o.myCardinality);
  }
}
