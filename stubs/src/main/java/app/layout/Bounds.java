// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A rectangle: its upper-left corner and its size. */
public class Bounds {
  private final double x, y, width, height;

  public Bounds(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }
}
