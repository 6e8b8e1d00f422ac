/*
 * Layer variant whose copyFor builds another ShapeCopy for the given layer and whose body paints
 * nothing.
 */
package app.table;

import java.awt.Graphics2D;

final class ShapeCopy extends ShapeBase {
    ShapeCopy() {
    }

    ShapeCopy(Layer original) {
        super(original);
    }

    public Layer copyFor(Layer original) {
        return new ShapeCopy(original);
    }

    protected void paintBody(Graphics2D g) {
    }
}
