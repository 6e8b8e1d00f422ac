/*
 * Paints the secondary back part first, then the secondary front over it.
 */
package app.table;

import java.awt.Graphics2D;

class SecondaryLayer extends BaseLayer {

  void paintLayer( Graphics2D graphics ) {
    this.paintSecondaryBack(graphics);
    this.paintSecondaryFront(graphics);
  }
}
