// Stand-in for the host platform: only what the parts call.
package graph.geom;

public class PointD {
  public final double x;
  public final double y;

  public PointD(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double distance(PointD p) {
    return Math.hypot(p.x - x, p.y - y);
  }
}
