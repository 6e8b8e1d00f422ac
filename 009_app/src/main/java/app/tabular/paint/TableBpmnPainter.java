/*
 * Draws the whole table's outline over its cached height. When an arrow is enabled, the body ends
 * short of the right edge by the arrow width, so the arrow point reaches that edge.
 */
package app.tabular.paint;

import app.table.CodeTable;
import app.table.Parent;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

final class TableBpmnPainter extends AbstractBpmnPainter {

    private static final long styleKey = CodeTable.combine(
            2515715964233836074L,
            2394515376748742189L,
            null).advance(107631684590220L);

    private TableBpmnPainter() {
    }

    void paintShape(Parent node, Graphics2D g, boolean paintWhenSelected) {
        final BpmnInfo bpmnInfo = getBpmnInfo(node);
        Rectangle2D bounds = NodeUtil.boundsOf(node);
        final double left = bounds.getX();
        // Example: bounds at x 10 with width 200 and arrow width 20 give a body right edge at 190
        // and an arrow tip at 210, the bounds' right edge. Without an arrow, the body spans all
        // 200.
        final double right = left + bounds.getWidth() - (bpmnInfo.hasArrow ? bpmnInfo.arrowWidth : 0);
        final double top = bpmnInfo.top;
        final double bottom = bpmnInfo.bottom;

        GeneralPath path = bpmnInfo.path;
        path.reset();

        path.moveTo((float) right, (float) bottom);
        path.lineTo((float) left, (float) bottom);
        path.lineTo((float) left, (float) top);
        path.lineTo((float) right, (float) top);

        if (bpmnInfo.hasArrow) {
            path.lineTo(
                    (float) (right + bpmnInfo.arrowWidth),
                    (float) (top + bpmnInfo.arrowHeight * 0.5));
            path.lineTo(
                    (float) right,
                    (float) (top + bpmnInfo.arrowHeight));
        }

        path.closePath();
        g.draw(path);
    }

    Style getStyle(Parent node) {
        final long key = (styleKey ^ 0x553F6BEDCF21L);
        // Unlike rows and columns, the node's own selection state picks the style key here.
        return NodeUtil.styleFor(
                node,
                node.isSelected()
                        ? "y.view.tabular.TableNodePainter.TABLE_SELECTION_STYLE"
                        : "y.view.tabular.TableNodePainter.TABLE_STYLE");
    }
}
