/*
 * Contract for drawing a render item's segment path within a clip area.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface PathPainter {
    void paintPath(RenderItem item, SegmentPath path, GeneralPath cliparea, Graphics2D gfx);
}
