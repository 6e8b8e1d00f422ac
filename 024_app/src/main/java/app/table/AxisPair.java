/*
 * Holds an x axis and a y axis built from a point's coordinates and their scales, with an active
 * flag that starts true and can only be cleared.
 */
package app.table;

import app.geom.PointD;

final class AxisPair {

  final Axis xAxis;
  final Axis yAxis;
  private boolean active;

  AxisPair( PointD realizer, double scaleX, double scaleY ) {
    this.xAxis = new Axis(this, realizer.getX(), scaleX);
    this.yAxis = new Axis(this, realizer.getY(), scaleY);
    this.active = true;
  }

  boolean isActive() {
    return this.active;
  }

  void deactivate() {
    this.active = false;
  }

  /**
   * Orientation 0 updates the y axis, 1 the x axis; other values change nothing.
   */
  void updateAxes(double scaleX, double scaleY, byte orientation) {
    switch (orientation) {
    case 0:
      this.yAxis.update(scaleY);
      if (DebugFlags.DEBUG) break;
      return;
    case 1:
      break;
    default:
      return;
    }
    this.xAxis.update(scaleX);
  }
}
