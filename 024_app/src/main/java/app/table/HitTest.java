package app.table;

import java.awt.geom.Point2D;

/**
 * Callback for hit tests.
 */
public interface HitTest {
  /**
   * Returns whether the point hits the box given by x, y, w and h. hitPoint carries the tested
   * location.
   */
  boolean hitTest(ClassRefs node, double x, double y, double w, double h, Point2D hitPoint);
}
