/*
 * Drawable that passes one fixed rectangle to a RectanglePainter for both painting and bounds, so
 * the painter decides both how it looks and what area it covers.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectangleOverlay implements Drawable {
    private final Rectangle2D rect;
    private final RectanglePainter painter;

    RectangleOverlay(RectanglePainter painter, Rectangle2D rect) {
        this.painter = painter;
        this.rect = rect;
    }

    public void paint(Graphics2D g) {
        this.painter.paintRect(g, this.rect);
    }

    public Rectangle getBounds() {
        return this.painter.boundsFor(this.rect);
    }
}
