// Stand-in for the host platform: only what the parts call.
package graph.geom;

public class Geometry {
  /** Whether the three points lie on one line. */
  public static boolean collinear(PointD a, PointD b, PointD c) {
    return Math.abs((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) < 1e-9;
  }
}
