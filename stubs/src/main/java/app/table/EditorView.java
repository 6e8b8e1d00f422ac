// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/** A view of an editor's graph: its center and the painters drawn over it. */
public class EditorView {
  private final Point2D.Double center = new Point2D.Double();
  private final List<Object> drawables = new ArrayList<>();
  private int updates;
  private final FigureBuilder graph = new FigureBuilder();
  private final javax.swing.JComponent component = new javax.swing.JPanel();

  /** The graph the view shows. */
  public FigureBuilder getGraph() {
    return graph;
  }

  /** The Swing component the view is drawn in. */
  public javax.swing.JComponent getComponent() {
    return component;
  }

  public Point2D getCenter() {
    return new Point2D.Double(center.x, center.y);
  }

  public void setCenter(double x, double y) {
    center.setLocation(x, y);
  }

  public void addDrawable(Object drawable) {
    drawables.add(drawable);
  }

  public void removeDrawable(Object drawable) {
    drawables.remove(drawable);
  }

  /** The painters drawn over the view. */
  public List<Object> getDrawables() {
    return new ArrayList<>(drawables);
  }

  /** Repaints the view: the stand-in counts the repaints. */
  public void updateView() {
    updates++;
  }
}
