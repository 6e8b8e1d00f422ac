// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Rectangle2D;

/** A port of a node's drawing, where edges may end; hit where its bounds hold the point. */
public class NodePort {
  private final Rectangle2D.Double frame = new Rectangle2D.Double();

  public void setFrame(double x, double y, double width, double height) {
    frame.setRect(x, y, width, height);
  }

  public boolean contains(double x, double y) {
    return frame.contains(x, y);
  }
}
