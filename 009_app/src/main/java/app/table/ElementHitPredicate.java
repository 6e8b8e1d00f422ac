/*
 * Declares a test on a graph, two coordinate pairs and a point.
 */
package app.table;

import java.awt.geom.Point2D;

public interface ElementHitPredicate {
    boolean test(Graph graph, double x1, double y1, double x2, double y2, Point2D point);
}
