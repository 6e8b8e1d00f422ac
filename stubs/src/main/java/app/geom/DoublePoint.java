// Stand-in for the host platform: only what the parts call.
package app.geom;

public class DoublePoint {
  public final double x;
  public final double y;

  public DoublePoint(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
