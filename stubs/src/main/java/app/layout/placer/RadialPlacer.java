// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.geom.Coord;

/** The radial placer, which no part holds. */
public class RadialPlacer {
  /** The angle of the point seen from the center, from 0 up to 2 pi. */
  public static double angle(Coord center, Coord p) {
    double a = Math.atan2(p.y - center.y, p.x - center.x);
    return a < 0 ? a + 2 * Math.PI : a;
  }
}
