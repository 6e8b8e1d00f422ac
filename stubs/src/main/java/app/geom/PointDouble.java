// Stand-in for the host platform: only what the parts call.
package app.geom;

public class PointDouble {
  public final double x;
  public final double y;

  public PointDouble(double x, double y) {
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
