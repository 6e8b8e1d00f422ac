package app.tree.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * This class provides a +(plus) icon drawn inside a box.
 */
class PlusIcon implements Icon {
  /**
   * Paints a 14 by 14 white box at offset 1 with a black border. A plus centred at (8,8) has arms
   * from 4 to 12, all within the 16 by 16 size.
   */
  public void paintIcon(Component c, Graphics g, int x, int y) {
    // snag the current color
    Color oc = g.getColor();
    // set the new color
    g.setColor(Color.white);
    // create a filled rect
    g.fillRect(x + 1, y + 1, 14, 14);
    // set the new color
    g.setColor(Color.black);
    // draw the plus inside of the rect
    g.drawLine(x + 8, y + 4, x + 8, y + 12);
    g.drawLine(x + 4, y + 8, x + 12, y + 8);
    // create an empty rectangle
    g.drawRect(x + 1, y + 1, 14, 14);
    // restore the graphics color
    g.setColor(oc);
  }

  /**
   * Must match the painted area; the box ends at offset 15.
   */
  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }
} // PlusIcon
