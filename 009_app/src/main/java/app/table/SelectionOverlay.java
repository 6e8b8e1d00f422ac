/*
 * Translucent grey rectangle for a dragged area. setArea sets it from two corners, paint fills it
 * and restores the previous colour, and contains and getBounds report it. boundsOf returns the
 * live rectangle itself, so changes made through it change what is painted.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class SelectionOverlay implements Drawable {
    private Rectangle2D.Double bounds;
    private Color fillColor;

    private SelectionOverlay() {
        this.bounds = new Rectangle2D.Double();
        // The grey has alpha 100, so what lies beneath shows through.
        this.fillColor = new Color(100, 100, 100, 100);
    }

    public void setArea(double x1, double y1, double x2, double y2) {
        // The two points are opposite corners, in any order.
        this.bounds.setFrameFromDiagonal(x1, y1, x2, y2);
    }

    public void paint(Graphics2D g) {
        Color oldColor = g.getColor();
        g.setColor(this.fillColor);
        g.fill(this.bounds);
        // Restoring the colour keeps later painting on the same Graphics untinted.
        g.setColor(oldColor);
    }

    public boolean contains(double x, double y) {
        return this.bounds.contains(x, y);
    }

    public Rectangle getBounds() {
        // The result is the smallest integer rectangle that encloses the double-precision area.
        return this.bounds.getBounds();
    }

    SelectionOverlay(OverlayAccess access) {
        this();
    }

    static Rectangle2D.Double boundsOf(SelectionOverlay overlay) {
        return overlay.bounds;
    }
}
