/*
 * Draws outline shapes for table nodes: a shared routine picks a colour and stroke, then a
 * subclass builds and draws the path from geometry cached on the node. Each subclass decides which
 * style applies and which path to draw. When a style is found, its normal outline colour and
 * stroke are used, each falling back to the selected value when null. When no style is found, the
 * table's own colour and stroke are used. The cached BpmnInfo is kept as user data under a fixed
 * key and also holds the path object that subclasses reset and refill on each paint.
 */
package app.tabular.paint;

import app.geom.Insets;
import app.table.CodeTable;
import app.table.NodePainter;
import app.table.Parent;
import app.table.UserDataHolder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

abstract class AbstractBpmnPainter implements NodePainter {

    private static final String BPMN_INFO_KEY = //
            "y.view.tabular.TableNodePainter.AbstractBpmnPainter.BPMN_INFO";

    private static final long infoKey = CodeTable.combine(
            798374473748178053L,
            124027267753378950L,
            null).advance(155374152139621L);

    public void paintSelected(Parent node, Graphics2D g) {
        paintWith(node, g, false);
    }

    public void paintNode(Parent node, Graphics2D g) {
        paintWith(node, g, true);
    }

    /**
     * paintSelected passes false and paintNode passes true; the flag is only forwarded to
     * paintShape. Nothing is drawn unless both a colour and a stroke are found, and both are left
     * set on g afterwards.
     */
    private void paintWith(final Parent parent, final Graphics2D g, final boolean unselectedStyle) {
        Color sColor = null;
        Stroke sStroke = null;
        final Table table = NodeUtil.toTable(parent);
        Style style = getStyle(parent);
        if (style == null) {
            sColor = table.getOutlineColor();
            sStroke = table.getStroke();
        } else {
            sColor = style.getOutlineColor(table);
            sStroke = style.getStroke(table);
            // A style that leaves its normal values null, as DefaultStyle does, has its selected
            // values used instead.
            if (sColor == null) {
                sColor = style.getSelectedOutlineColor(table);
            }
            if (sStroke == null) {
                sStroke = style.getSelectedStroke(table);
            }
        }
        if (sColor != null && sStroke != null) {
            g.setColor(sColor);
            g.setStroke(sStroke);
            paintShape(parent, g, unselectedStyle);
        }
    }

    abstract void paintShape(Parent node, Graphics2D g, boolean paintWhenSelected);

    abstract Style getStyle(Parent node);

    /**
     * Geometry is computed on the first call for a node and reused afterwards, so later changes to
     * the table's size or margins do not reach it here. Example: a table at x 10 with width 200
     * and right margin 20 yields left 190 and arrow width 20, and the top margin becomes the arrow
     * height.
     */
    static BpmnInfo getBpmnInfo(Parent node) {
        final long key = (infoKey ^ 0x3A0FE01918ECL);
        BpmnInfo bpmnInfo = (BpmnInfo) ((UserDataHolder) node).getUserData(BPMN_INFO_KEY);
        if (bpmnInfo == null) {
            final Table table = NodeUtil.toTable(node);
            Insets insets = table.getRows().getMargins();
            bpmnInfo = new BpmnInfo(
                    table.getX() + table.getWidth() - insets.right,
                    table.getY(),
                    table.getY() + table.getHeight(),
                    insets.right, insets.top);
            ((UserDataHolder) node).setUserData(BPMN_INFO_KEY, bpmnInfo);
        }
        return bpmnInfo;
    }
}
