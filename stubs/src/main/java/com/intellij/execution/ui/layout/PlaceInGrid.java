// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout;

/** Where a content goes in a run tab's grid. */
public enum PlaceInGrid {
  left, center, right, bottom
}
