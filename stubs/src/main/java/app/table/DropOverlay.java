// Stand-in for the host platform: only what the parts call.
package app.table;

import app.geom.Position;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;

/** The overlay that previews a drop on a view: the stand-in snaps to nothing and draws nothing. */
public class DropOverlay {
  private final Object listener = new Object();
  private TableView view;

  /** The listener the overlay's events go to. */
  public Object listener() {
    return listener;
  }

  public void attach(TableView view) {
    this.view = view;
  }

  public void detach() {
    view = null;
  }

  public TableView view() {
    return view;
  }

  /** Shows the objects dropped at the point, their box given. */
  public void dropAt(Position point, List objects, List edges, Collection hidden, Rectangle2D bounds) {
  }

  /** The point a dragged point snaps to: itself. */
  public Position snapPoint(Position point) {
    return new Position(point.x, point.y);
  }
}
