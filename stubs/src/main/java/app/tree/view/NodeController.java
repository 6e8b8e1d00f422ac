// Stand-in for the host platform: only what the parts call.
package app.tree.view;

import app.table.Graph;
import java.awt.geom.Rectangle2D;

/** Draws a tree node's cell and gives the area that a click on it hits. */
public class NodeController {
  /** The hit area in the cell: the cell's bounds. */
  public Rectangle2D boundsOf(Graph g) {
    return g.getBounds();
  }
}
