// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.geom.Point;

/** Turns points between a layout's own orientation and the drawing's; the stand-in keeps the top-down one. */
public class OrientationLayouter {
  public Point transformForward(Point p) {
    return p;
  }

  public Point transformBackward(Point p) {
    return p;
  }
}
