// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** The values from one to another, both included. */
public class Range<T extends Comparable<? super T>> {
  private final T myFrom;
  private final T myTo;

  public Range(T from, T to) {
    myFrom = from;
    myTo = to;
  }

  public T getFrom() {
    return myFrom;
  }

  public T getTo() {
    return myTo;
  }

  public boolean isWithin(T value) {
    return myFrom.compareTo(value) <= 0 && myTo.compareTo(value) >= 0;
  }
}
