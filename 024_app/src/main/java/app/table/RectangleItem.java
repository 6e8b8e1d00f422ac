/*
 * Painter for one rectangle that leaves both drawing and bounds calculation to its RectangleShape,
 * passing the stored rectangle to each.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectangleItem implements Painter {
    
    RectangleItem(RectangleShape rectangleShape, Rectangle2D rect2d) {
        super();
        this.proto = rectangleShape;
        this.rectangle = rect2d;
    }

    @Override
    public void paint(Graphics2D g) {
        final Rectangle2D strokeRectangle = rectangle;
        proto.paintRectangle(g, strokeRectangle);
    }

    @Override
    public Rectangle getBounds() {
        return proto.boundsOf(rectangle);
    }

    private final Rectangle2D rectangle;
    private final RectangleShape proto;
}
