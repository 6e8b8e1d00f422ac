// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

/** A node's shape as seen in a layout configuration. */
public class NodeBounds {
  private final NodeShape shape;

  public NodeBounds(LayoutConfig config, NodeShape shape) {
    this.shape = shape;
  }

  public double getX() {
    return shape.x;
  }

  public double getY() {
    return shape.y;
  }

  public double getWidth() {
    return shape.width;
  }

  public double getHeight() {
    return shape.height;
  }

  public double getCenterX() {
    return shape.x + shape.width / 2;
  }
}
