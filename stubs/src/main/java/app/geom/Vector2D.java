// Stand-in for the host platform: only what the parts call.
package app.geom;

/** A direction given by its two components. */
public class Vector2D {
  private final double dx;
  private final double dy;

  public Vector2D(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public double getDx() {
    return dx;
  }

  public double getDy() {
    return dy;
  }
}
