// Stand-in for the host platform: only what the parts call.
package graph.layout;

/** A node's box in a layout. */
public class NodeBox {
  private double x, y, width, height;

  public NodeBox(double x, double y, double width, double height) {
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
