/*
 * Callback that paints a GraphView with a given Graphics2D context.
 */
package app.table;

import java.awt.Graphics2D;

public interface ViewPainter {
    public void paintView(GraphView view, Graphics2D g);
}
