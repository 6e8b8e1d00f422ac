// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Rectangle2D;

/** A bend point of an edge; hit where its bounds hold the point. */
public class Bend {
  private final app.base.Edge edge;
  private final Rectangle2D.Double frame = new Rectangle2D.Double();

  public Bend(app.base.Edge edge) {
    this.edge = edge;
  }

  /** The edge the bend belongs to. */
  public app.base.Edge getEdge() {
    return edge;
  }

  public void setFrame(double x, double y, double width, double height) {
    frame.setRect(x, y, width, height);
  }

  public boolean contains(double x, double y) {
    return frame.contains(x, y);
  }
}
