/*
 * Orders Rectangle2D.Double objects by y and, when y is equal, by x; width and height are not
 * compared. For example, (x=5, y=1) sorts before (x=0, y=2).
 */
package sweep;

import app.util.Comparisons;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Simple lexicographic comparator for rectangles.
 *
 */
class RectangleComparator implements Comparator {
  private final SweepContext sweepContext;

  RectangleComparator(SweepContext sweepContext) {
    this.sweepContext = sweepContext;
  }

  public int compare(Object o1, Object o2) {
    Rectangle2D.Double r1 = (Rectangle2D.Double) o1;
    Rectangle2D.Double r2 = (Rectangle2D.Double) o2;
    int result = Comparisons.compare(r1.y, r2.y);

    if (result == 0)
      result = Comparisons.compare(r1.x, r2.x);

    return result;
  }
}
