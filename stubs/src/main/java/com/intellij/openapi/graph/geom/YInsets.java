// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.geom;

/** Insets of a box. */
public class YInsets {
  public final double top;
  public final double left;
  public final double bottom;
  public final double right;

  public YInsets(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }
}
