// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.util;

/** A side of a two-side diff. */
public enum Side {
  LEFT, RIGHT;

  public int getIndex() {
    return this == LEFT ? 0 : 1;
  }

  public int select(int left, int right) {
    return this == LEFT ? left : right;
  }

  public <T> T select(T left, T right) {
    return this == LEFT ? left : right;
  }
}
