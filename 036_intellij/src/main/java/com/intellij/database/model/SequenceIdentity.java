package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * The sequence behind an identity (auto-increment) column: its start, its increment and the next value where known.
 * Its specification is "start(increment)", with ":next" after it where the next value is known; "?" where nothing is.
 */
public final class SequenceIdentity {
  public static final SequenceIdentity UNKNOWN = new SequenceIdentity(null, null, null);

  public final @Nullable Long start;
  public final @Nullable Long increment;
  public final @Nullable Long next;
  /** The bounds where known (null: none given). */
  public final @Nullable Long min;
  public final @Nullable Long max;

  public SequenceIdentity(@Nullable Long start, @Nullable Long increment, @Nullable Long next) {
    this(start, increment, next, null, null);
  }

  public SequenceIdentity(@Nullable Long start, @Nullable Long increment, @Nullable Long next, @Nullable Long min, @Nullable Long max) {
    this.start = start;
    this.increment = increment;
    this.next = next;
    this.min = min;
    this.max = max;
  }

  public @NotNull String getSpecification() {
    if (start == null && increment == null && next == null) return "?";
    return str(start) + "(" + str(increment) + ")" + (next == null ? "" : ":" + next);
  }

  public static @NotNull SequenceIdentity of(@NotNull String specification) {
    String s = specification.trim();
    int open = s.indexOf('(');
    int close = s.indexOf(')', open + 1);
    if (open < 0 || close < 0) return UNKNOWN;
    Long start = num(s.substring(0, open));
    Long increment = num(s.substring(open + 1, close));
    int colon = s.indexOf(':', close);
    Long next = colon < 0 ? null : num(s.substring(colon + 1));
    return start == null && increment == null && next == null ? UNKNOWN : new SequenceIdentity(start, increment, next);
  }

  /** The sequence of the start and increment, with its next value and upper bound where known. */
  public static @NotNull SequenceIdentity of(@Nullable Long next, @Nullable Long start, @Nullable Long increment, @Nullable Long max) {
    return new SequenceIdentity(start, increment, next, null, max);
  }

  public boolean equalsIgnoreNext(@NotNull SequenceIdentity o) {
    return Objects.equals(start, o.start) && Objects.equals(increment, o.increment) && Objects.equals(min, o.min) && Objects.equals(max, o.max);
  }

  private static String str(Long value) {
    return value == null ? "?" : value.toString();
  }

  private static Long num(String text) {
    try {
      return Long.parseLong(text.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SequenceIdentity && equalsIgnoreNext((SequenceIdentity)o) && Objects.equals(next, ((SequenceIdentity)o).next);
  }

  @Override
  public int hashCode() {
    return Objects.hash(start, increment, next, min, max);
  }

  @Override
  public String toString() {
    return getSpecification();
  }
}
