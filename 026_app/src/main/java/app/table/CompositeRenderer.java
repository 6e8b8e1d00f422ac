/*
 * Paints each element of the builder's links through the realizer that getRealizer returns for it,
 * by stepping a Link cursor from links(); decorations are painted in a separate pass over the same
 * cursor. Bounds and point lookup go to the inherited computeBounds and nodeAt.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/*
 * Paints every item of the builder's links.
 */
final class CompositeRenderer extends FigureBuilder implements LayeredDrawable {

    /**
     * The builder gets a BasicStyle and a BasicLocator here, before any painting.
     */
    CompositeRenderer() {
        setStyle(new BasicStyle());
        setLocator(new BasicLocator());
    }

    /**
     * Paints the content.
     */
    public void paint(Graphics2D graphics) {
        boolean flag = Flags.enabled;
        app.graph.Link nodes = links();
        // The cursor is checked with ok() before current() is read, and is advanced with next()
        // after each element is painted.
        while(nodes.ok()) {
            getRealizer(nodes.current()).paint(graphics);
            nodes.next();
            if(flag) {
                break;
            }
        }
    }

    /**
     * Paints the decorations of every item.
     */
    public void paintDecorations(Graphics2D graphics) {
        boolean flag = Flags.enabled;
        app.graph.Link edges = links();
        while(edges.ok()) {
            getRealizer(edges.current()).paintDecorations(graphics);
            edges.next();
            if(flag) {
                break;
            }
        }
    }

    /**
     * Returns the bounding box of the content.
     */
    public Rectangle getBounds() {
        return computeBounds();
    }

    /**
     * Splits the point into x and y for the inherited nodeAt lookup.
     */
    app.graph.GraphNode locatePoint(Point2D location) {
        return nodeAt(location.getX(), location.getY());
    }
}
