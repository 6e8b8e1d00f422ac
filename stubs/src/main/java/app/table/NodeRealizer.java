// Stand-in for the host platform: only what the parts call.
package app.table;

public class NodeRealizer {
  private boolean fixed;
  private double x, y;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public boolean isFixed() {
    return fixed;
  }

  public void setFixed(boolean fixed) {
    this.fixed = fixed;
  }
}
