/*
 * Runs the collapse and expand actions on small graphs and checks what they add: one new node
 * linked to each selected node, with the new node's group taken from the selected nodes' groups.
 * An empty selection must leave the graph untouched.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import java.awt.event.ActionEvent;
import java.util.List;
import org.junit.jupiter.api.Test;

class LinkNewNodeActionTest {

    private static int nodeCount(Graph g) {
        NodeCursor c = g.nodeCursor();
        return c.size();
    }

    @Test
    void linksANewNodeWithTheSelectedNodesAndSelectsIt() {
        Graph g = new Graph();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        g.setSelected(a, true);
        g.setSelected(c, true);
        GraphView view = new GraphView(g);

        // The action gets no view of its own; the view reaches it only as the event's source. Only
        // a and c are selected, so b gets no link.
        new CollapseAction(null).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, ""));

        assertEquals(4, nodeCount(g));
        NodeCursor all = g.nodeCursor();
        // The added node is expected last in cursor order, so toLast finds it.
        all.toLast();
        Node added = all.node();
        List<Node[]> links = g.links();
        assertEquals(2, links.size());
        // Both links start at the new node and end at a and then c.
        assertSame(added, links.get(0)[0]);
        assertSame(a, links.get(0)[1]);
        assertSame(c, links.get(1)[1]);
        assertTrue(g.isSelectable(added));
        assertNull(g.getMapper().getGroup(added));

        // reversed, the links run from each selected node to the new one
        new ExpandAction(view).execute(view);
        // The first run's two links stay at indexes 0 and 1, so index 2 is the first link the
        // expand action added.
        assertSame(a, g.links().get(2)[0]);
    }

    @Test
    void theNewNodeJoinsTheGroupOfMostSelectedNodesAndNothingSelectedAddsNone() {
        Graph g = new Graph();
        Node group = g.createNode();
        Node a = g.createNode();
        Node b = g.createNode();
        Node c = g.createNode();
        NodeList grouped = new NodeList();
        grouped.add(a);
        grouped.add(b);
        g.getMapper().moveToGroup(grouped, group);
        g.setSelected(a, true);
        g.setSelected(b, true);
        g.setSelected(c, true);
        GraphView view = new GraphView(g);

        // Two of the three selected nodes, a and b, sit in group while c sits in none, so the new
        // node is expected in group.
        new CollapseAction(view).execute(view);

        NodeCursor all = g.nodeCursor();
        all.toLast();
        assertSame(group, g.getMapper().getGroup(all.node()));

        Graph empty = new Graph();
        empty.createNode();
        // Nothing is selected here, so no node and no link may be added; the lone node keeps the
        // count at one.
        new CollapseAction(null).execute(new GraphView(empty));
        assertEquals(1, nodeCount(empty));
        assertTrue(empty.links().isEmpty());
    }
}
