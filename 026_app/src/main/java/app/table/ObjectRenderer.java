package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/*
 * Paints the current item, if there is one.
 */
final class ObjectRenderer extends FigureBuilder implements Drawable {

    /**
     * Paints the content.
     */
    public void paint(Graphics2D graphics) {
        app.graph.Port currentGraphObject = currentPort();
        // With no current item nothing is painted, though the bounds still come from
        // computeBounds.
        if(currentGraphObject != null) {
            getRealizer(currentGraphObject).paint(graphics);
        }
    }

    /**
     * Returns the bounding box of the content.
     */
    public Rectangle getBounds() {
        return computeBounds();
    }
}
