// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

/** The extent of a placement box and the x of its anchor (the root node's left side). */
public class BoxMeasure {
  double minX, minY, maxX, maxY, anchorX;

  public BoxMeasure(double minX, double minY, double maxX, double maxY, double anchorX) {
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
    this.anchorX = anchorX;
  }

  public double getMinX() {
    return minX;
  }

  public double getMinY() {
    return minY;
  }

  public double getMaxX() {
    return maxX;
  }

  public double getMaxY() {
    return maxY;
  }

  public double getAnchorX() {
    return anchorX;
  }

  public double getWidth() {
    return maxX - minX;
  }
}
