/*
 * Contract for drawing a label item and testing whether a point hits it.
 */
package app.table;

import java.awt.font.FontRenderContext;

public interface LabelPainter {
    void paintLabel(LabelItem item, FontRenderContext frc);

    boolean hitLabel(LabelItem item, double x, double y);
}
