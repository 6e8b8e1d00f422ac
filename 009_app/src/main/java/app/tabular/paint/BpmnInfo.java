/*
 * Holds cached outline geometry for one table node, together with the path object painters reuse
 * for that node.
 */
package app.tabular.paint;

import java.awt.geom.GeneralPath;

final class BpmnInfo {

    final GeneralPath path;
    final double left, top, bottom, arrowWidth, arrowHeight;
    final boolean hasArrow;

    BpmnInfo(double left, double top, double bottom, double arrowWidth, double arrowHeight) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        // An arrow exists only when both dimensions are positive; a zero margin on either side
        // disables it.
        hasArrow = arrowWidth > 0 && arrowHeight > 0;
        path = new GeneralPath();
    }
}
