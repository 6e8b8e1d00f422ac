/*
 * Paints the primary back part first, then the primary front over it.
 */
package app.table;

import java.awt.Graphics2D;

class PrimaryLayer extends BaseLayer {
  void paintLayer(final Graphics2D graphics) {
    this.paintPrimaryBack(graphics);
    this.paintPrimaryFront(graphics);
  }
}
