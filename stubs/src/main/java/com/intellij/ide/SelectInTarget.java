// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** A place (a tool window's view) that the "Select In" action can show a file in. */
public interface SelectInTarget {
  default boolean canSelect(SelectInContext context) {
    return false;
  }

  default void selectIn(SelectInContext context, boolean requestFocus) {
  }

  default String getToolWindowId() {
    return null;
  }

  default String getMinorViewId() {
    return null;
  }

  default float getWeight() {
    return 0;
  }
}
