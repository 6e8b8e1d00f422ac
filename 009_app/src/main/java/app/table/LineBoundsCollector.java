/*
 * Grows a caller-supplied rectangle in place to cover every visited line, so the caller reads the
 * result after visiting.
 */
package app.table;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class LineBoundsCollector implements LineVisitor {
    private final Rectangle2D bounds;
    private final SegmentedShape owner;

    LineBoundsCollector(SegmentedShape owner, Rectangle2D bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    public void visit(Line2D line) {
        // An empty rectangle is reset to the first line's extent.
        if (this.bounds.getWidth() < 0.0D || this.bounds.getHeight() < 0.0D) {
            this.bounds.setFrameFromDiagonal(line.getX1(), line.getY1(), line.getX2(), line.getY2());
            if (!Parent.legacy) {
                return;
            }
        }

        // Rectangle2D.add extends the rectangle to include each endpoint; a line already inside
        // leaves it unchanged.
        this.bounds.add(line.getX1(), line.getY1());
        this.bounds.add(line.getX2(), line.getY2());
    }
}
