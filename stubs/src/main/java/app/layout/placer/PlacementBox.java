// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

/** The box a tree placer moves a node's subtree with: the node's own box and its children's subtree boxes. */
public class PlacementBox {
  private final LayoutConfig config;
  private final NodeShape subtree;
  private final BoxMeasure measure;
  private final java.util.List<PlacementBox> children = new java.util.ArrayList<>();
  /** Lines added to the box's sides (0 top, 1 right, 2 bottom, 3 left), moved with it. */
  private final app.geom.Outline[] borders = new app.geom.Outline[4];
  private app.geom.Outline connectorOutline;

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
    for (int side = 0; side < 4; side++) {
      if (borders[side] != null) {
        borders[side].translate(side % 2 == 0 ? dx : 0, side % 2 == 0 ? 0 : dx);
      }
    }
  }

  private void translateY(double dy) {
    measure.minY += dy;
    measure.maxY += dy;
    for (PlacementBox c : children) {
      c.translateY(dy);
    }
    for (int side = 0; side < 4; side++) {
      if (borders[side] != null) {
        borders[side].translate(side % 2 == 0 ? 0 : dy, side % 2 == 0 ? dy : 0);
      }
    }
  }

  public void moveY(double dy) {
    translateY(dy);
  }

  /** The x of the node's center, where the edge from its parent ends. */
  public double getConnectorX() {
    return measure.anchorX + subtree.width / 2;
  }

  /** The node's bottom center, which the box is moved by. */
  public double getOriginX() {
    return getConnectorX();
  }

  public double getOriginY() {
    return measure.minY + subtree.height;
  }

  public NodeBounds getNodeBounds() {
    return new NodeBounds(config, subtree);
  }

  public java.awt.geom.Rectangle2D getBounds() {
    return new java.awt.geom.Rectangle2D.Double(getMinX(), getMinY(), getMaxX() - getMinX(), getMaxY() - getMinY());
  }

  /** The line added to one side of the box (0 top, 1 right, 2 bottom, 3 left); empty at first. */
  public app.geom.Outline getBorder(int side) {
    if (borders[side] == null) {
      borders[side] = new app.geom.Outline(0, 0, 0);
      borders[side].segments().clear();
    }
    return borders[side];
  }

  /** The rectangles of the node and of every node below it, as {minX, minY, maxX, maxY}. */
  private void collectRects(java.util.List<double[]> rects, java.util.List<double[]> leftLines) {
    rects.add(new double[] {measure.minX, measure.minY, measure.maxX, measure.maxY});
    if (borders[3] != null) {
      leftLines.addAll(borders[3].segments());
    }
    for (PlacementBox c : children) {
      c.collectRects(rects, leftLines);
    }
  }

  /** Moves the box down (or up) so that its top lies {@code gap} below the line over its x span. */
  public void placeBelow(app.geom.Outline line, double gap) {
    java.util.List<double[]> rects = new java.util.ArrayList<>();
    collectRects(rects, new java.util.ArrayList<>());
    double dy = Double.NEGATIVE_INFINITY;
    for (double[] r : rects) {
      dy = Math.max(dy, line.maxOver(r[0], r[2]) + gap - r[1]);
    }
    if (dy != Double.NEGATIVE_INFINITY) {
      translateY(dy);
    }
  }

  /** Moves the box right (or left) so that its left side lies {@code gap} right of the line over its y span. */
  public void placeRightOf(app.geom.Outline line, double gap) {
    java.util.List<double[]> rects = new java.util.ArrayList<>();
    java.util.List<double[]> leftLines = new java.util.ArrayList<>();
    collectRects(rects, leftLines);
    double dx = Double.NEGATIVE_INFINITY;
    for (double[] r : rects) {
      dx = Math.max(dx, line.maxOver(r[1], r[3]) + gap - r[0]);
    }
    for (double[] s : leftLines) {
      dx = Math.max(dx, line.maxOver(s[0], s[1]) + gap - s[2]);
    }
    if (dx != Double.NEGATIVE_INFINITY) {
      translateX(dx);
    }
  }

  /** Moves the box left (or right) so that its right side lies {@code gap} left of the line over its y span. */
  public void placeLeftOf(app.geom.Outline line, double gap) {
    java.util.List<double[]> rects = new java.util.ArrayList<>();
    collectRects(rects, new java.util.ArrayList<>());
    double dx = Double.POSITIVE_INFINITY;
    for (double[] r : rects) {
      dx = Math.min(dx, line.minOver(r[1], r[3]) - gap - r[2]);
    }
    if (dx != Double.POSITIVE_INFINITY) {
      translateX(dx);
    }
  }

  /** How far the box's top (side 0) lies below the line over its x span; negative where it reaches above it. */
  public double distanceTo(int side, app.geom.Outline line) {
    java.util.List<double[]> rects = new java.util.ArrayList<>();
    collectRects(rects, new java.util.ArrayList<>());
    double d = Double.POSITIVE_INFINITY;
    for (double[] r : rects) {
      d = Math.min(d, r[1] - line.maxOver(r[0], r[2]));
    }
    return d;
  }

  /** Adds the box's bottom, over its x span, to the line. */
  public void extendBorder(app.geom.Outline line) {
    java.util.List<double[]> rects = new java.util.ArrayList<>();
    collectRects(rects, new java.util.ArrayList<>());
    for (double[] r : rects) {
      line.mergeMax(r[0], r[2], r[3]);
    }
  }

  /** Sets the box's own bounds; its children keep theirs. */
  public void setBounds(double x, double y, double width, double height) {
    measure.minX = x;
    measure.minY = y;
    measure.maxX = x + width;
    measure.maxY = y + height;
  }

  /** Adds the box's right side, over its y span, to the line. */
  public void mergeInto(app.geom.Outline line) {
    java.util.List<double[]> rects = new java.util.ArrayList<>();
    collectRects(rects, new java.util.ArrayList<>());
    for (double[] r : rects) {
      line.mergeMax(r[1], r[3], r[2]);
    }
  }

  /** Adds the boxes as children of this box: they move with it from now on. */
  public void addTo(java.util.List boxes) {
    for (Object b : boxes) {
      if (b != this) {
        addChild((PlacementBox) b);
      }
    }
  }

  public void setConnectorOutline(app.geom.Outline line) {
    connectorOutline = line;
  }

  public app.geom.Outline getConnectorOutline() {
    return connectorOutline;
  }

  public double getX() {
    return measure.anchorX;
  }

  /** The top of the box; {@link #getX()} and this are its location. */
  public double getY() {
    return measure.minY;
  }

  /** Moves the whole box so that its x ({@link #getX()}) becomes x. */
  public void setX(double x) {
    translateX(x - measure.anchorX);
  }

  /** Moves the whole box so that its top ({@link #getY()}) becomes y. */
  public void setY(double y) {
    translateY(y - measure.minY);
  }

  /** The left side of the node's own box. */
  public double getLeft() {
    return measure.minX;
  }

  /** The top of the node's own box. */
  public double getTop() {
    return measure.minY;
  }

  /** The bottom of the node's own box. */
  public double getBottom() {
    return measure.maxY;
  }

  /** The right side of the node's own box. */
  public double getRight() {
    return measure.maxX;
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
