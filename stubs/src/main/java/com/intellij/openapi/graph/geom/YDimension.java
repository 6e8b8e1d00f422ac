// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.geom;

/** A width and a height. */
public class YDimension {
  private final double width;
  private final double height;

  public YDimension(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }
}
