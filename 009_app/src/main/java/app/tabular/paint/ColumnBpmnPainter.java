/*
 * Draws a column's outline across the column's own horizontal extent and the table's full cached
 * height. The first top-level column gets a plain rectangle with an arrow point on its right.
 * Every other column gets an inward notch on its left and an outward point on its right when the
 * arrow is enabled. Without an arrow, every column is a plain rectangle.
 */
package app.tabular.paint;

import app.table.CodeTable;
import app.table.Parent;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

final class ColumnBpmnPainter extends AbstractBpmnPainter {

    private static final long styleKey = CodeTable.combine(
            -5204316968983869477L,
            4890474824821028556L,
            null).advance(49591622864953L);

    private ColumnBpmnPainter() {
    }

    void paintShape(Parent node, Graphics2D g, boolean paintWhenSelected) {
        BpmnInfo bpmnInfo = getBpmnInfo(node);
        Rectangle2D bounds = NodeUtil.boundsOf(node);
        final double left = bounds.getX();
        final double right = left + bounds.getWidth();
        final double top = bpmnInfo.top;
        final double bottom = bpmnInfo.bottom;

        GeneralPath path = bpmnInfo.path;
        path.reset();

        // The path starts at the bottom-right corner, so closePath returns along the right edge
        // after any arrow point.
        path.moveTo(
                (float) right,
                (float) bottom);
        path.lineTo(
                (float) left,
                (float) bottom);

        // Only a top-level column at index 0 counts as first; a nested column at index 0 still
        // gets the notch.
        if (isFirstColumn(node)) {
            path.lineTo(
                    (float) left,
                    (float) top);
            path.lineTo(
                    (float) right,
                    (float) top);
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
            return;
        }

        // Example: top 0 and arrow height 20 put the notch tip and the arrow tip at y 10, with
        // their edges meeting the sides at y 0 and 20. The notch reaches arrow width into the
        // column from its left edge.
        if (bpmnInfo.hasArrow) {
            final double middle = top + bpmnInfo.arrowHeight * 0.5;
            final double bottomArrow = top + bpmnInfo.arrowHeight;
            path.lineTo(
                    (float) left,
                    (float) bottomArrow);
            path.lineTo(
                    (float) (left + bpmnInfo.arrowWidth),
                    (float) middle);
            path.lineTo(
                    (float) left,
                    (float) top);
            path.lineTo(
                    (float) right,
                    (float) top);
            path.lineTo(
                    (float) (right + bpmnInfo.arrowWidth),
                    (float) middle);
            path.lineTo(
                    (float) right,
                    (float) bottomArrow);
        } else {
            path.lineTo(
                    (float) left,
                    (float) top);
            path.lineTo(
                    (float) right,
                    (float) top);
        }

        path.closePath();
        g.draw(path);
    }

    Style getStyle(Parent node) {
        final long key = (styleKey ^ 0xE69A1E33C68L);
        // The column's selection state, not the node's, chooses between the selection and normal
        // style keys.
        return NodeUtil.styleFor(node,
                NodeUtil.columnOf(node).isSelected()
                        ? "y.view.tabular.TableNodePainter.COLUMN_SELECTION_STYLE"
                        : "y.view.tabular.TableNodePainter.COLUMN_STYLE");
    }

    private static boolean isFirstColumn(Parent node) {
        final Branch column = NodeUtil.columnOf(node);
        return column.getParent() instanceof Rows && column.getIndex() == 0;
    }
}
