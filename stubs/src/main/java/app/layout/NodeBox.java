// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A node's box in a layout graph: its upper left corner and its size. */
public class NodeBox {
  private final double x, y, width, height;

  public NodeBox(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double width() {
    return width;
  }

  public double height() {
    return height;
  }

  public double getY() {
    return y;
  }

  public double getHeight() {
    return height;
  }
}
