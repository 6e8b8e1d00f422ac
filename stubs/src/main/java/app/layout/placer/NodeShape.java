// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.graph.Node;

/** The bounds of a node (or of the subtree it roots) in a tree layout. */
public class NodeShape {
  private final Node root;
  double x, y, width, height;

  public NodeShape(Node root, double x, double y, double width, double height) {
    this.root = root;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public Node getRoot() {
    return root;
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
