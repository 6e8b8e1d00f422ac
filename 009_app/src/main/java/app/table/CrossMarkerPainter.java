/*
 * Draws move-preview markers. For each box held by the owning MoveMode, it finds where the box
 * would land at the current mouse offset from the move's start point. Around that spot it draws a
 * square grid of small plus-shaped crosses, 2*range+1 on each side. getBounds unions the areas
 * those grids cover. The mouse point is held by reference and read on each call, so changes to it
 * affect the next paint.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

class CrossMarkerPainter implements ProgressAnimation {
    /**
     * Gap added beyond each half-extent of the box; with range 1 the outer crosses sit 15 units
     * outside the box edges.
     */
    private static final double MARGIN_X = 15.0D;
    private static final double MARGIN_Y = 15.0D;
    /**
     * Grid steps on each side of the center; 1 gives a 3 by 3 grid.
     */
    private int range;
    /**
     * Half length of each cross arm.
     */
    private int armLength;
    private float strokeWidth;
    private final b.geom.Point mouseCoordinates;
    private final MoveMode owner;

    CrossMarkerPainter(MoveMode owner, b.geom.Point mouseCoordinates) {
        this.owner = owner;
        this.mouseCoordinates = mouseCoordinates;
        this.range = 1;
        this.armLength = 3;
        this.strokeWidth = 2.0F;
    }

    // Draws a grid of small crosses around each moved box.
    public void paint(Graphics2D graphics) {
        boolean legacy = Parent.legacy;
        // Saved so the caller's stroke can be put back after drawing.
        Stroke oldStroke = graphics.getStroke();

        graphics.setStroke(new BasicStroke(this.strokeWidth));

        for (int index = 0; index < MoveMode.getBoxes(this.owner).size(); ++index) {
            MovedBox box = (MovedBox) MoveMode.getBoxes(this.owner).get(index);
            b.geom.Point center = box.locationAfter(this.mouseCoordinates.x - MoveMode.getStartPoint(this.owner).x, this.mouseCoordinates.y - MoveMode.getStartPoint(this.owner).y);
            double centerX = center.getX();
            double centerY = center.getY();
            // With a box 40 wide centered at x=100, stepX = 20 + 15 = 35, so with range 1 the
            // crosses fall at x = 65, 100 and 135.
            double stepX = box.getWidth() / 2.0D + MARGIN_X;
            double stepY = box.getHeight() / 2.0D + MARGIN_Y;

            if (legacy) {
                return;
            }

            int column;
            int crossX;
            int row;
            int crossY;

            for (column = -this.range; column <= this.range; ++column) {
                // The int cast truncates toward zero.
                crossX = (int) (centerX + (double) column * stepX);
                row = -this.range;

                if (legacy) {
                    break;
                }
                for (; row <= this.range; ++row) {
                    crossY = (int) (centerY + (double) row * stepY);
                    graphics.drawLine(crossX, crossY - this.armLength, crossX, crossY + this.armLength);
                    graphics.drawLine(crossX - this.armLength, crossY, crossX + this.armLength, crossY);
                    if (legacy) {
                        break;
                    }
                }
            }

        }

        graphics.setStroke(oldStroke);
    }

    public Rectangle getBounds() {
        boolean s = Parent.legacy;
        Rectangle bounds = new Rectangle();

        for (int index = 0; index < MoveMode.getBoxes(this.owner).size(); ++index) {
            MovedBox box = (MovedBox) MoveMode.getBoxes(this.owner).get(index);
            b.geom.Point center = box.locationAfter(this.mouseCoordinates.x - MoveMode.getStartPoint(this.owner).x, this.mouseCoordinates.y - MoveMode.getStartPoint(this.owner).y);

            // For the example above, left = 100 - 1*35 = 65.
            int left = (int) (center.getX() - this.range * (box.getWidth() / 2.0D + MARGIN_X));
            int top = (int) (center.getY() - this.range * (box.getHeight() / 2.0D + MARGIN_Y));
            // The width spans 2*range steps plus one arm on each side, e.g. 2*35 + 2*3 = 76.
            int width = (int) (2 * this.range * (box.getWidth() / 2.0D + MARGIN_X) + 2 * this.armLength);
            int height = (int) (2 * this.range * (box.getHeight() / 2.0D + MARGIN_Y) + 2 * this.armLength);
            // Shifting by armLength makes the cell run from 62 to 138, matching the outer cross
            // tips. grow then adds another armLength on each side, giving 59 to 141.
            Rectangle cell = new Rectangle(left - this.armLength, top - this.armLength, width, height);

            cell.grow(this.armLength, this.armLength);
            if (s) {
                return bounds;
            }
            // Each box's grown cell is merged into the running result with Rectangle.union.
            bounds = bounds.getWidth() < 0.0D ? (s ? cell.union(cell) : cell) : bounds.union(cell);

            if (s) {
                break;
            }
        }

        return bounds;
    }
}
