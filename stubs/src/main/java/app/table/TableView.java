// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;

public class TableView {
  private final Point2D.Double position = new Point2D.Double();

  public Point2D getPosition() {
    return (Point2D)position.clone();
  }

  public void setPosition(double x, double y) {
    position.setLocation(x, y);
  }

  private final java.util.List<Object> listeners = new java.util.ArrayList<>();
  private final java.util.List<Object> painters = new java.util.ArrayList<>();
  private final Transaction transaction = new Transaction();

  /** The model x of a view pixel: the view shows the model from its position, unscaled. */
  public double toModelX(int x) {
    return position.x + x;
  }

  public double toModelY(int y) {
    return position.y + y;
  }

  public void addListener(Object listener) {
    listeners.add(listener);
  }

  public void removeListener(Object listener) {
    listeners.remove(listener);
  }

  public java.util.List<Object> listeners() {
    return new java.util.ArrayList<>(listeners);
  }

  public void addPainter(Object painter) {
    painters.add(painter);
  }

  public void removePainter(Object painter) {
    painters.remove(painter);
  }

  public java.util.List<Object> painters() {
    return new java.util.ArrayList<>(painters);
  }

  /** The view's current edit. */
  public Transaction getTransaction() {
    return transaction;
  }
}
