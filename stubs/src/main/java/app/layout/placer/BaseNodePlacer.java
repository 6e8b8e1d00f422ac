// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.geom.PointD;

public class BaseNodePlacer {
  public static boolean controlFlag;

  /** Where an edge leaves its parent: its first point (the stand-in's orientation leaves it as it is). */
  public static PointD computeAnchor(LayoutConfig config, PointD[] points) {
    return points.length == 0 ? PointD.ORIGIN : points[0];
  }
}
