/*
 * Adapts the LineConsumer callback to a Graphics2D, so each line handed to drawLine is stroked
 * with that context's current paint and stroke.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

class GraphicsLineDrawer implements LineConsumer {
    private final Graphics2D graphics;
    private final LinePainter owner;

    GraphicsLineDrawer(LinePainter owner, Graphics2D graphics) {
        this.owner = owner;
        this.graphics = graphics;
    }

    public void drawLine(Line2D line) {
        graphics.draw(line);
    }
}
