/*
 * Draws a row's outline from the row's left edge to the cached inner edge of the table's right
 * margin. The first top-level row is stretched up to the table top and carries an arrow point. The
 * last top-level row is stretched down to the table bottom. Other rows use their own vertical
 * bounds.
 */
package app.tabular.paint;

import app.table.CodeTable;
import app.table.Parent;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.List;

final class RowBpmnPainter extends AbstractBpmnPainter {

    private static final long styleKey = CodeTable.combine(
            -8464557018245323822L,
            -6641754508003397065L,
            null).advance(184390090963622L);

    private RowBpmnPainter() {
    }

    void paintShape(Parent node, Graphics2D g, boolean paintWhenSelected) {
        BpmnInfo bpmnInfo = getBpmnInfo(node);
        Rectangle2D bounds = NodeUtil.boundsOf(node);
        GeneralPath path = bpmnInfo.path;
        path.reset();

        final double left = bounds.getX();
        // The right edge comes from the cache, not from the row, so an arrow as wide as the right
        // margin ends at the table's right edge.
        final double right = bpmnInfo.left;
        final double bottom = isLastRow(node) ? bpmnInfo.bottom : bounds.getY() + bounds.getHeight();

        // A row that is both first and last takes both the table top and the table bottom,
        // covering the full height.
        if (isFirstRow(node)) {
            final double top = bpmnInfo.top;
            path.moveTo((float) right, (float) bottom);
            path.lineTo((float) left, (float) bottom);
            path.lineTo((float) left, (float) top);
            path.lineTo((float) right, (float) top);
            path.lineTo(
                    (float) (right + bpmnInfo.arrowWidth),
                    (float) (top + bpmnInfo.arrowHeight * 0.5));
            path.lineTo(
                    (float) right,
                    (float) (top + bpmnInfo.arrowHeight));

            path.closePath();
        } else {
            final double top = bounds.getY();
            path.moveTo((float) right, (float) bottom);
            path.lineTo((float) left, (float) bottom);
            path.lineTo((float) left, (float) top);
            path.lineTo((float) right, (float) top);
            path.closePath();
        }

        g.draw(path);
    }

    Style getStyle(Parent node) {
        final long key = (styleKey ^ 0x14B3ACAA3AF5L);
        return NodeUtil.styleFor(node,
                NodeUtil.rowOf(node).isSelected()
                        ? "y.view.tabular.TableNodePainter.ROW_SELECTION_STYLE"
                        : "y.view.tabular.TableNodePainter.ROW_STYLE");
    }

    private static boolean isFirstRow(final Parent node) {
        final Leaf row = NodeUtil.rowOf(node);
        return row.getParent() instanceof Rows && row.getIndex() == 0;
    }

    private static boolean isLastRow(final Parent node) {
        final Leaf row = NodeUtil.rowOf(node);
        final Group group = row.getParent();
        final List list = group.getChildren();
        // Position is taken from the parent's child list and counts only when that parent is Rows,
        // so the last row of a nested group does not qualify.
        return group instanceof Rows && list.indexOf(row) == list.size() - 1;
    }
}
