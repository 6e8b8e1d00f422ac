/*
 * Draws a line in the selection stroke between two screen points that both come from the same
 * model offset (dx, dy). One point is mapped through the owner view's scale and the other through
 * its origin mapping. Afterwards the stroke goes back to the default, so later painters do not
 * draw with it.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class LineSegmentPainter
  implements Painter {

  private final double dx;
  private final double dy;
  private final OverlayLayer owner;

  LineSegmentPainter(OverlayLayer owner, double dx, double dy) {
    this.owner = owner;
    this.dx = dx;
    this.dy = dy;
  }

  public void paint(Graphics2D g) {
    double x = Scale.of(OverlayLayer.view(owner)).toScreenX(dx);
    double y = Scale.of(OverlayLayer.view(owner)).toScreenY(dy);
    g.setStroke(Strokes.selectionStroke);
    g.draw(
        new Line2D.Double(
            Scale.origin(OverlayLayer.view(owner)).toScreenX(dx),
            Scale.origin(OverlayLayer.view(owner)).toScreenY(dy),
            x,
            y));
    g.setStroke(Strokes.defaultStroke);
  }

  public Rectangle getBounds() {
    double x = Scale.of(OverlayLayer.view(owner)).toScreenX(dx);
    double y = Scale.of(OverlayLayer.view(owner)).toScreenY(dy);
    Rectangle2D.Double bounds = new Rectangle2D.Double(x, y, 0.0, 0.0);
    bounds.add(
        Scale.origin(OverlayLayer.view(owner)).toScreenX(dx),
        Scale.origin(OverlayLayer.view(owner)).toScreenY(dy));
    Rectangle box = bounds.getBounds();
    // The tight box gets 5 pixels of padding on each side. For example, a line from (0,0) to
    // (10,0) gives bounds (-5,-5,20,10).
    box.grow(5, 5);
    return box;
  }
}
