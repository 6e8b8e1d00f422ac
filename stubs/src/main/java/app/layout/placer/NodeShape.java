// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.graph.Node;
import app.layout.EdgeInfo;
import java.util.ArrayList;
import java.util.List;

/** The bounds of a node (or of the subtree it roots) in a tree layout. */
public class NodeShape {
  private final Node root;
  private final List<EdgeInfo> appended = new ArrayList<>();
  double x, y, width, height;

  public NodeShape(Node root, double x, double y, double width, double height) {
    this.root = root;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** Adds the edge's path to the subtree's shape. */
  public void append(EdgeInfo edge) {
    appended.add(edge);
  }

  public List<EdgeInfo> getAppended() {
    return appended;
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
