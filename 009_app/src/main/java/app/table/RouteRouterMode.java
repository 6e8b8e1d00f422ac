/*
 * Paints a path for a port editor onto a graphics object, using the given path context.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface RouteRouterMode {
    void paintPath(PortEditor editor, PathContext context, GeneralPath path, Graphics2D graphics);
}
