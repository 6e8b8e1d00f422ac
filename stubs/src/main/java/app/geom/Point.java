// Stand-in for the host platform: only what the parts call.
package app.geom;

/** An immutable point. */
public class Point {
  public static final Point ORIGIN = new Point(0, 0);
  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double x() {
    return x;
  }

  /** This point moved by (dx, dy). */
  public Point translate(double dx, double dy) {
    return new Point(x + dx, y + dy);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }
}
