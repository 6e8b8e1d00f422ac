// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Rectangle2D;

/** A label of a node's drawing; hit where its bounds hold the point. */
public class NodeLabel {
  private final Rectangle2D.Double frame = new Rectangle2D.Double();

  /** Shown: the stand-in hides no label. */
  public boolean isVisible() {
    return true;
  }

  public void setFrame(double x, double y, double width, double height) {
    frame.setRect(x, y, width, height);
  }

  public boolean contains(double x, double y) {
    return frame.contains(x, y);
  }
}
