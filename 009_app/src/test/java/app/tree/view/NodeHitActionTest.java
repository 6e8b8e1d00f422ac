/*
 * Checks that the hit action fires the view's select action only for a matching event inside the
 * node's bounds, and that by then the selection holds just that node. The select entry in the
 * component's action map is replaced by a recorder of the selection.
 */
package app.tree.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Item;
import app.table.ActionController;
import app.table.Graph;
import app.table.NodeIndex;
import app.table.RenderHints;
import app.ui.MouseEventInfo;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import org.junit.jupiter.api.Test;

class NodeHitActionTest {

    @Test
    void aClickInTheNodesHitAreaRunsTheViewsSelectActionOnThatItemAlone() {
        NodeIndex index = new NodeIndex();
        Item a = new Item("a");
        Item b = new Item("b");
        index.add(a, false);
        index.add(b, false);
        index.setSelected(a, true);
        index.setSelected(b, true);
        Graph cell = index.graphOf(a);
        // The hit area spans 10 to 30 on both axes, so (15, 15) falls inside and (50, 15) outside.
        cell.setBounds(new Rectangle2D.Double(10, 10, 20, 20));
        RenderHints hints = new RenderHints(index, new Point2D.Double());
        List<List<Item>> selections = new ArrayList<>();
        // The stub records the index's selection at the moment the select action runs.
        hints.component().getActionMap().put(ActionController.SELECT, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                selections.add(index.selection());
            }
        });
        NodeHitAction action = new NodeHitAction(new NodeController(), cell, hints);

        assertTrue(action.canRun(new MouseEventInfo(15, 15, 500)));
        assertFalse(action.canRun(new MouseEventInfo(50, 15, 500)));
        // A point outside the bounds, and a point inside with 501 as the third value, both run
        // nothing.
        action.process(new MouseEventInfo(50, 15, 500));
        action.process(new MouseEventInfo(15, 15, 501));
        assertEquals(List.of(), selections);

        action.process(new MouseEventInfo(15, 15, 500));
        // One run, with the selection narrowed from a and b to a alone.
        assertEquals(List.of(List.of(a)), selections);
    }
}
