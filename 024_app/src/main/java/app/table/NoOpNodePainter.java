/*
 * Drawable whose paintScene leaves the graphics untouched for every realizer.
 */
package app.table;

import java.awt.Graphics2D;

class NoOpNodePainter implements Drawable {
    @Override
    public void paintScene(DebugFlags realizer, Graphics2D graphics) {
    }
}
