// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

import graph.base.Node;
import java.awt.geom.Rectangle2D;

/** A node's rectangle. */
public class NodeRectangle extends Rectangle2D.Double {
  public final Node item;

  public NodeRectangle(Node item, double x, double y, double width, double height) {
    super(x, y, width, height);
    this.item = item;
  }
}
