// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeSupport;

/** Moves and zooms a view; its model reports each change of "Zoom" and "ViewPoint". */
public class ViewNavigator {
  private final PropertyChangeSupport model = new PropertyChangeSupport(this);
  private double zoom = 1;
  private Point2D viewPoint = new Point2D.Double();
  private boolean animated;

  public PropertyChangeSupport getModel() {
    return model;
  }

  public double getZoom() {
    return zoom;
  }

  public Point2D getViewPoint() {
    return (Point2D) viewPoint.clone();
  }

  /** Sets the zoom and the view point (at once: the stand-in draws no animation). */
  public void animateTo(double zoom, Point2D viewPoint, boolean animated) {
    double oldZoom = this.zoom;
    Point2D oldPoint = this.viewPoint;
    this.zoom = zoom;
    this.viewPoint = (Point2D) viewPoint.clone();
    model.firePropertyChange("Zoom", oldZoom, zoom);
    model.firePropertyChange("ViewPoint", oldPoint, this.viewPoint);
  }

  public void setAnimated(boolean animated) {
    this.animated = animated;
  }

  /** Zooms and moves the view so that the whole content shows (the stand-in shows no content). */
  public void fitContent() {
  }

  public void updateView() {
  }
}
