// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;

/** A rule that an edge's moved point snaps to, with its priority. */
public class SnapConstraint {
  private final double priority;
  private final Object validator;
  private final Object edge;

  public SnapConstraint(double priority, Object validator, Object edge) {
    this.priority = priority;
    this.validator = validator;
    this.edge = edge;
  }

  /** Moves the segment's end point to the rule and adds the flags of what it fixed; the plain rule fixes nothing. */
  public byte adjustPoint(app.geom.Coordinate segmentStart, Point2D.Double segmentEnd, byte which) {
    return which;
  }

  /** Whether the segment still keeps to the rule. */
  public boolean isValid(app.geom.Coordinate segmentStart, app.geom.Coordinate segmentEnd, byte which) {
    return true;
  }
}
