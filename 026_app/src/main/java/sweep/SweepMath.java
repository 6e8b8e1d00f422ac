package sweep;

import app.geom.Point;

/**
 * Coordinates and comparisons of the sweep.
 */
final class SweepMath {
  private SweepMath() {
  }

  /**
   * The coordinate the sweep orders by: x for a horizontal sweep, otherwise y.
   */
  static double coordinate(Point p, boolean horizontal) {
    return horizontal ? p.getX() : p.getY();
  }

  static int compare(double a, double b) {
    return Double.compare(a, b);
  }
}
