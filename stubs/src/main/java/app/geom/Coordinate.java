// Stand-in for the host platform: only what the parts call.
package app.geom;

/** A point given by its two coordinates. */
public class Coordinate {
  public final double x;
  public final double y;

  public Coordinate(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public boolean equals(Object o) {
    return o instanceof Coordinate && ((Coordinate) o).x == x && ((Coordinate) o).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
