// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** Constants of a view. */
public interface View2DConstants {
  int GRID_POINTS = 0;
  int GRID_CROSS = 1;
  int GRID_LINES = 2;
}
