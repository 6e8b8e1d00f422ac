// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;

/** What an action works in: the view's item index and the point the action was asked at. */
public class RenderHints {
  private final NodeIndex index;
  private final Point2D position;

  public RenderHints(NodeIndex index, Point2D position) {
    this.index = index;
    this.position = position;
  }

  public NodeIndex index() {
    return index;
  }

  public Point2D position() {
    return position;
  }

  private final javax.swing.JComponent component = new javax.swing.JPanel();

  /** The view's component, whose action map holds the view's own actions. */
  public javax.swing.JComponent component() {
    return component;
  }

  /** The graph an edit runs on: the view's item index. */
  public NodeIndex getGraph() {
    return index;
  }

  /** Brings the hints up to date after an edit: the stand-in keeps nothing to refresh. */
  public void refresh() {
  }
}
