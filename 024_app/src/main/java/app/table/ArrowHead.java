/*
 * Painter for an arrow head drawn at fixed coordinates: two curved arms start at x -11, y ±5 and
 * meet just left of the origin, so callers place and turn it by transforming the graphics first.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowHead implements Painter {

  GeneralPath upperArm;
  GeneralPath lowerArm;

  ArrowHead() {
    this.upperArm = new GeneralPath(1, 3);
    this.lowerArm = new GeneralPath(1, 3);
    this.upperArm.moveTo(-11, -5);
    this.upperArm.quadTo(-4.0f, -5, -1.0f, 0.25f);
    this.lowerArm.moveTo(-11, 5);
    this.lowerArm.quadTo(-4.0f, 5, -1.0f, -0.25f);
  }

  public Rectangle getBounds() {
    return null;
  }

  public void paint( Graphics2D graphics ) {
    final Stroke oldStroke = graphics.getStroke();
    graphics.setStroke(PaintDefaults.ARROW_STROKE);
    graphics.draw(this.upperArm);
    graphics.draw(this.lowerArm);
    // Restoring the caller's stroke keeps the arrow stroke out of later drawing.
    graphics.setStroke(oldStroke);
  }
}
