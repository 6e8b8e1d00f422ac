package app.table;

import java.awt.Graphics2D;

/**
 * Something that paints for a given session onto a graphics context.
 */
public interface Drawable {

    /**
     * Paints using the specified session and graphics context.
     *
     * @param session the session to paint for
     * @param g2d     the graphics context to draw on
     */
    void paintScene(DebugFlags session, Graphics2D g2d);
}
