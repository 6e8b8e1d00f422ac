package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;

/** How many values a domain holds, to prefer the tighter of two domains that both take a value. */
public abstract class Cardinality implements Comparable<Cardinality> {
  /** A measure that grows with the number of values; unbounded is the largest. */
  protected abstract double size();

  @Override
  public int compareTo(@NotNull Cardinality o) {
    return Double.compare(size(), o.size());
  }

  /** A text of a length; 0 or less for no bound. */
  public static class TextCardinality extends Cardinality {
    private final long myLength;

    public TextCardinality(long length) {
      myLength = length;
    }

    @Override
    protected double size() {
      return myLength > 0 ? myLength : Double.POSITIVE_INFINITY;
    }
  }

  /** Numbers of a count of significant digits: more digits hold more values. */
  public static class ScalableCardinality extends Cardinality {
    private final int myDigits;

    public ScalableCardinality(int digits) {
      myDigits = digits;
    }

    @Override
    protected double size() {
      return Math.pow(10, myDigits);
    }
  }
}
