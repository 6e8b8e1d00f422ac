// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util;

/** Moves between a viewer's differences. */
public interface PrevNextDifferenceIterable {
  default boolean canGoNext() {
    return false;
  }

  default boolean canGoPrev() {
    return false;
  }

  default void goNext() {
  }

  default void goPrev() {
  }
}
