/*
 * Runs the selection pending on a SelectionTool when an action event fires, then clears it. The
 * kind of the tool's mode picks the path: kind 1 handles edges, and also nodes when Graph.flag is
 * set; kind 2 handles nodes; any other kind does nothing. Each path has two forms. In single mode
 * it adds the one selected item to the mode and commits. Otherwise it opens a batch on the mode,
 * adds items from the session's iterator, and commits.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.graph.Edge;
import app.graph.ItemIterator;
import app.graph.Node;
import app.graph.NodeCursor;

class ActionHandler implements ActionListener {
    private final SelectionTool owner;

    ActionHandler(SelectionTool owner) {
        this.owner = owner;
    }

    /**
     * Does nothing when no selection is pending. Otherwise the pending selection is cleared after
     * processing, so a later event finds nothing to process again.
     */
    public void actionPerformed(ActionEvent event) {
        if (SelectionTool.getPending(this.owner) != null) {
            switch(SelectionTool.getMode(this.owner).kind) {
            case 1:
                this.processEdges(SelectionTool.getPending(this.owner));
                if (Graph.flag) {
                    this.processSelection(SelectionTool.getPending(this.owner));
                }
                break;
            case 2:
                this.processSelection(SelectionTool.getPending(this.owner));
                break;
            default:
                break;
            }

            SelectionTool.setPending(this.owner, (Selection)null);
        }

    }

    /**
     * Acts only when the selection is set. In single mode the item is cast to Node and dropped
     * unless the session contains it. If it is kept, it is added and committed, and the method
     * returns there unless Graph.flag is set. Otherwise beginNodes opens a batch that is filled
     * from the session's node cursor and then committed.
     */
    private void processSelection(Selection selection) {
        boolean flag = Graph.flag;
        if (selection.isSet()) {
            EditSession session = selection.getSession();
            if (SelectionTool.getMode(this.owner).isSingleMode()) {
                Node node = (Node)selection.getItem();
                if (!session.containsNode(node)) {
                    return;
                }

                SelectionTool.getMode(this.owner).addNode(node);
                SelectionTool.getMode(this.owner).commit();
                if (!flag) {
                    return;
                }
            }

            SelectionTool.getMode(this.owner).beginNodes();

            // Each pass reads the current node with next() and then steps the cursor with
            // advance().
            NodeCursor cursor = session.nodeIterator();
            while (cursor.hasNext()) {
                SelectionTool.getMode(this.owner).addNode(cursor.next());
                cursor.advance();
                if (flag) {
                    return;
                }

                if (flag) {
                    break;
                }
            }

            SelectionTool.getMode(this.owner).commit();
        }

    }

    /**
     * Mirrors processSelection for edges. It uses isEdge, containsItem, beginEdges and the
     * session's item iterator in place of the node calls, and casts the single item to Edge.
     */
    private void processEdges(Selection selection) {
        boolean flag = Graph.flag;
        if (selection.isEdge()) {
            EditSession session = selection.getSession();
            if (SelectionTool.getMode(this.owner).isSingleMode()) {
                Edge edge = (Edge)selection.getItem();
                if (!session.containsItem(edge)) {
                    return;
                }

                SelectionTool.getMode(this.owner).addEdge(edge);
                SelectionTool.getMode(this.owner).commit();
                if (!flag) {
                    return;
                }
            }

            SelectionTool.getMode(this.owner).beginEdges();

            ItemIterator cursor = session.itemIterator();
            while (cursor.hasNext()) {
                SelectionTool.getMode(this.owner).addEdge(cursor.next());
                cursor.advance();
                if (flag) {
                    return;
                }

                if (flag) {
                    break;
                }
            }

            SelectionTool.getMode(this.owner).commit();
        }

    }
}
