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
}
