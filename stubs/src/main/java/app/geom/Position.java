// Stand-in for the host platform: only what the parts call.
package app.geom;

public class Position {
  public double x;
  public double y;

  public Position() {
  }

  public Position(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
