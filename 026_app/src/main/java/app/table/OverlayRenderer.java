/*
 * Paints the builder's current port through its realizer, then, while the canvas reports
 * highlighting, adds the canvas highlight for the highlighted figure and for the figure of the
 * highlighted edge. getBounds follows the same checks: it starts from the computed bounds and
 * widens them by the highlight shape of the edge figure and by the box of the highlighted figure.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/*
 * Paints the current item together with the highlights of the canvas.
 */
class OverlayRenderer extends FigureBuilder implements Drawable {
    private final GraphCanvas canvas;

    /**
     * @param canvas
     *            the canvas whose highlights are painted.
     */
    OverlayRenderer(GraphCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Paints the content.
     */
    public void paint(Graphics2D graphics) {
        // The current port is painted even when highlighting is off; the checks below only draw on
        // top of it.
        getRealizer(currentPort()).paint(graphics);
        if(!GraphCanvas.isHighlighting(canvas)) {
            return;
        }
        if(canvas.isFigureHighlightEnabled() && GraphCanvas.getHighlightedFigure(canvas) != null) {
            canvas.paintHighlight(graphics, GraphCanvas.getHighlightedFigure(canvas));
            if(!Flags.enabled) {
                return;
            }
        }
        if(GraphCanvas.getHighlightedEdge(canvas) != null) {
            canvas.paintHighlight(graphics, canvas.getGraph().getEdgeFigure(GraphCanvas.getHighlightedEdge(canvas)));
        }
    }

    /**
     * Returns the bounding box of the content.
     */
    public Rectangle getBounds() {
        Rectangle bounds = computeBounds();
        if(!GraphCanvas.isHighlighting(canvas)) {
            return bounds;
        }
        if(GraphCanvas.getHighlightedEdge(canvas) != null) {
            Flags edge = canvas.getGraph().getEdgeFigure(GraphCanvas.getHighlightedEdge(canvas));
            bounds = bounds.union(canvas.getHighlightShape(edge).getBounds()).getBounds();
        }
        if(canvas.isFigureHighlightEnabled() && GraphCanvas.getHighlightedFigure(canvas) != null) {
            app.geom.Box nodeBox = GraphCanvas.getHighlightedFigure(canvas).getBox();
            // Adding two opposite corners makes the rectangle contain the whole figure box; for
            // example, bounds (0,0,10,10) and a 4x4 box at (20,5) become (0,0,24,10).
            bounds.add(nodeBox.getX(), nodeBox.getY());
            bounds.add(nodeBox.getX() + nodeBox.getWidth(), nodeBox.getY() + nodeBox.getHeight());
        }
        return bounds;
    }
}
