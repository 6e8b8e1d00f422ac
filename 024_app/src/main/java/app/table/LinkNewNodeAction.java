/*
 * Swing action that adds a new node to the graph, links it with the selectable nodes, then lays
 * out and selects it. actionPerformed resolves the GraphView through ToolbarController. execute
 * gathers the selectable nodes and, inside a beginUpdate/endUpdate bracket, creates and links the
 * new node, moves it into the group holding most of those nodes, arranges it and selects it. The
 * reverse flag sets edge direction: true links the nodes to the new one, false links the new one
 * to the nodes.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

import app.base.IntMap;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import app.table.hierarchy.NodeMapper;

class LinkNewNodeAction
extends AbstractAction {
    /**
     * Default view handed to ToolbarController.viewFor together with the event.
     */
    GraphView view;
    boolean reverse;

    public LinkNewNodeAction(GraphView v, boolean aReverse) {
        this.view = v;
        this.reverse = aReverse;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GraphView v = this.findView(e);
        // When no view is found the action does nothing.
        if (v != null) {
            this.execute(v);
            v.getGraph().update();
        }
    }

    public void execute(GraphView v) {
        Graph g = v.getGraph();
        NodeList sel = this.collectSelectable(g);
        // With nothing selectable, no node is created and the update bracket is never opened.
        if (sel.isEmpty()) return;
        g.beginUpdate();
        try {
            NodeList coll = this.expandSelection(g, sel);
            this.applyLayout(g, coll, sel);
            this.markNodesVisible(g, coll, sel);
        }
        finally {
            // endUpdate sits in finally so the bracket is closed even if expansion, layout or
            // selection throws.
            g.endUpdate();
        }
        // The view is refreshed and finished only after the bracket has closed.
        v.updateView();
        v.finish();
    }

    /**
     * Returns a list holding only the new node. While linking it counts, per collapser group, how
     * many chosen nodes the group holds (map) and how many nodes have no group (lim); l records
     * each group once, in first-seen order.
     */
    protected NodeList expandSelection(Graph g, NodeList sel) {
        boolean flag = DebugFlags.FLAG;
        NodeList ret = new NodeList();
        // An empty selection yields an empty list without creating a node.
        if (sel.size() <= 0) return ret;
        Node n3 = g.createNode();
        ret.add(n3);
        IntMap map = g.counts();
        ArrayList l = new ArrayList();
        // With a null mapper every node counts as ungrouped.
        NodeMapper collapser = g.getMapper();
        int lim = 0;
        NodeCursor nodes = sel.cursor();
        int rev;
        while (true) {
            if (nodes.isValid()) {
                Node n = nodes.node();
                rev = this.reverse ? 1 : 0;
                if (flag) {
                    break;
                }
                if (rev != 0) {
                    g.link(n, n3);
                    if (flag) {
                        g.link(n3, n);
                    }
                } else {
                    g.link(n3, n);
                }
                Node n2 = collapser == null ? null : collapser.getGroup(n);
                counted: {
                    // An ungrouped node only raises lim; a grouped one raises its group's count,
                    // and a group seen for the first time (count 0) is appended to l.
                    if (n2 == null) {
                        ++lim;
                        if (!flag) {
                            break counted;
                        }
                    }
                    int prev = map.getInt(n2);
                    if (prev == 0) {
                        l.add(n2);
                    }
                    map.setInt(n2, ++prev);
                }
                nodes.next();
                if (!flag) {
                    continue;
                }
            }
            // Resets rev so the search below starts from a best count of 0.
            rev = 0;
            break;
        }
        // pick the group holding most of the selected nodes
        int count = rev;
        Node cand = null;
        Iterator it = l.iterator();
        int best;
        int other;
        while (true) {
            if (it.hasNext()) {
                Node n4 = (Node)it.next();
                int c = map.getInt(n4);
                best = count;
                other = c;
                if (flag) {
                    break;
                }
                // Strict comparison, so among equally large groups the first one in l wins.
                if (best >= other) {
                    continue;
                }
                count = c;
                cand = n4;
                if (!flag) {
                    continue;
                }
            }
            best = count;
            other = lim;
            break;
        }
        // The new node joins the winning group only when it holds more chosen nodes than are
        // ungrouped, e.g. counts A=3, B=2 with lim=2 picks A, but A=2 with lim=2 leaves it
        // ungrouped; with no groups 0 > lim is false.
        if (best > other) {
            collapser.moveToGroup(ret, cand);
        }
        return ret;
    }

    /**
     * Walks the graph's nodes in cursor order and keeps those g.isSelectable accepts.
     */
    protected NodeList collectSelectable(Graph g) {
        boolean isSelectable = DebugFlags.FLAG;
        NodeList sel = new NodeList();
        NodeCursor nodes = g.nodeCursor();
        while (nodes.isValid()) {
            Node n2 = nodes.node();
            if (g.isSelectable(n2)) {
                sel.add(n2);
            }
            nodes.next();
            if (isSelectable) {
                break;
            }
        }
        return sel;
    }

    protected void applyLayout(Graph g, NodeList selK, NodeList clusterNodes) {
        // Lays out the list built by expandSelection, i.e. the new node.
        LayoutUtils.arrange(g, selK);
    }

    protected void markNodesVisible(Graph g, NodeList selK, NodeList compl) {
        boolean c2 = DebugFlags.FLAG;
        // Flushes the graph before selecting the new node(s) in selK.
        g.flush();
        NodeCursor nodes = selK.cursor();
        while (nodes.isValid()) {
            g.setSelected(nodes.node(), true);
            nodes.next();
            if (c2) {
                break;
            }
        }
    }

    protected GraphView findView(ActionEvent e) {
        // Lets ToolbarController pick the view from the event, with this action's view supplied as
        // well.
        return ToolbarController.viewFor(e, this.view);
    }
}
