// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.util;

/** A pair of ranges [start1, end1) and [start2, end2) of two sequences. */
public class Range {
  public final int start1;
  public final int end1;
  public final int start2;
  public final int end2;

  public Range(int start1, int end1, int start2, int end2) {
    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Range r && start1 == r.start1 && end1 == r.end1 && start2 == r.start2 && end2 == r.end2;
  }

  @Override
  public int hashCode() {
    return ((start1 * 31 + end1) * 31 + start2) * 31 + end2;
  }

  @Override
  public String toString() {
    return "[" + start1 + ", " + end1 + ") - [" + start2 + ", " + end2 + ")";
  }
}
