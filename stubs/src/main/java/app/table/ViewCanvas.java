// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;
import javax.swing.JPanel;

/** The component a graph view draws on; it maps its pixels to the view's world by its place and zoom. */
public class ViewCanvas extends JPanel {
  private final GraphView view;

  public ViewCanvas(GraphView view) {
    this.view = view;
  }

  public double getZoom() {
    return view.getZoom();
  }

  public double toWorldX(double x) {
    return view.getPosition().getX() + x / view.getZoom();
  }

  public double toWorldY(double y) {
    return view.getPosition().getY() + y / view.getZoom();
  }

  /** The world point at the middle of the canvas. */
  public Point2D getCenter() {
    return new Point2D.Double(toWorldX(getWidth() / 2.0), toWorldY(getHeight() / 2.0));
  }
}
