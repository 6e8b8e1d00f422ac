/*
 * Layer whose paintLayer just paints its inherited content onto the given context.
 */
package app.table;

import java.awt.Graphics2D;

class PaintableLayer extends LayerBase {
  void paintLayer(Graphics2D ctx) {
    paintContent(ctx);
  }
}
