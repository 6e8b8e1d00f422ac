/*
 * Paints nothing, and its bounds rectangle has negative width and height, so it counts as empty.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class EmptyPainter implements Painter {

  public void paint(Graphics2D g) {
  }

  public Rectangle getBounds() {
    return new Rectangle(0, 0, -1, -1);
  }

}
