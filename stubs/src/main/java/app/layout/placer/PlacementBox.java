// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

/** The box a tree placer moves a node's subtree with: the node's own box and its children's subtree boxes. */
public class PlacementBox {
  private final LayoutConfig config;
  private final NodeShape subtree;
  private final BoxMeasure measure;
  private final java.util.List<PlacementBox> children = new java.util.ArrayList<>();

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

  /** Adds a child's subtree box; it moves with this box from now on. */
  public void addChild(PlacementBox child) {
    children.add(child);
  }

  public void translateX(double dx) {
    measure.minX += dx;
    measure.maxX += dx;
    measure.anchorX += dx;
    for (PlacementBox c : children) {
      c.translateX(dx);
    }
  }

  private void translateY(double dy) {
    measure.minY += dy;
    measure.maxY += dy;
    for (PlacementBox c : children) {
      c.translateY(dy);
    }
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
    translateY(y - measure.minY);
    translateX(x - measure.anchorX);
  }

  /** The box's bounds follow its moves at once, so there is nothing to refresh. */
  public void updateBounds() {
  }

  /** The box keeps no pending changes. */
  public void commit() {
  }

  public double getMinX() {
    double v = measure.minX;
    for (PlacementBox c : children) {
      v = Math.min(v, c.getMinX());
    }
    return v;
  }

  public double getMinY() {
    double v = measure.minY;
    for (PlacementBox c : children) {
      v = Math.min(v, c.getMinY());
    }
    return v;
  }

  public double getMaxX() {
    double v = measure.maxX;
    for (PlacementBox c : children) {
      v = Math.max(v, c.getMaxX());
    }
    return v;
  }

  public double getMaxY() {
    double v = measure.maxY;
    for (PlacementBox c : children) {
      v = Math.max(v, c.getMaxY());
    }
    return v;
  }
}
