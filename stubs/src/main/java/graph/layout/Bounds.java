// Stand-in for the host platform: only what the parts call.
package graph.layout;

import graph.base.NodeCursor;
import java.awt.geom.Rectangle2D;

public class Bounds {
  /** The union of the nodes' boxes; an empty rectangle at the origin for no nodes. */
  public static Rectangle2D of(DataProvider graph, NodeCursor nodes) {
    Rectangle2D r = null;
    for (; nodes.valid(); nodes.next()) {
      NodeBox b = graph.getBox(nodes.node());
      Rectangle2D nb = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
      if (r == null) r = nb; else r.add(nb);
    }
    return r == null ? new Rectangle2D.Double() : r;
  }
}
