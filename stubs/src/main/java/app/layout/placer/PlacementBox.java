// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

/** The box a tree placer moves a node's subtree with. */
public class PlacementBox {
  private final LayoutConfig config;
  private final NodeShape subtree;
  private final BoxMeasure measure;

  public PlacementBox(LayoutConfig config, NodeShape shape) {
    this.config = config;
    this.subtree = shape;
    this.measure = new BoxMeasure(shape.x, shape.y, shape.x + shape.width, shape.y + shape.height, shape.x);
  }

  public LayoutConfig getConfig() {
    return config;
  }

  public NodeShape getSubtree() {
    return subtree;
  }

  public BoxMeasure getMeasure() {
    return measure;
  }

  public void translateX(double dx) {
    measure.minX += dx;
    measure.maxX += dx;
    measure.anchorX += dx;
  }

  public double getX() {
    return measure.anchorX;
  }

  /** The top of the box; {@link #getX()} and this are its location. */
  public double getY() {
    return measure.minY;
  }

  /** Moves the whole box so that its location becomes (x, y). */
  public void setLocation(double x, double y) {
    double dy = y - measure.minY;
    translateX(x - measure.anchorX);
    measure.minY += dy;
    measure.maxY += dy;
  }

  /** The box's bounds follow its moves at once, so there is nothing to refresh. */
  public void updateBounds() {
  }

  /** The box keeps no pending changes. */
  public void commit() {
  }

  public double getMinX() {
    return measure.minX;
  }

  public double getMinY() {
    return measure.minY;
  }

  public double getMaxX() {
    return measure.maxX;
  }

  public double getMaxY() {
    return measure.maxY;
  }
}
