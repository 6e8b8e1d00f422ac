// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.geom.PointD;

/** The bounds of a route's points; complete once it holds a point. */
public class RoutingBound {
  private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
  private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;

  public void addPoint(PointD p) {
    minX = Math.min(minX, p.getX());
    minY = Math.min(minY, p.getY());
    maxX = Math.max(maxX, p.getX());
    maxY = Math.max(maxY, p.getY());
  }

  public boolean isComplete() {
    return minX <= maxX;
  }

  public RoutingBound withMargin(double margin) {
    RoutingBound b = new RoutingBound();
    b.addPoint(new PointD(minX - margin, minY - margin));
    b.addPoint(new PointD(maxX + margin, maxY + margin));
    return b;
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

  @Override
  public String toString() {
    return "[" + minX + ", " + minY + ", " + maxX + ", " + maxY + "]";
  }
}
