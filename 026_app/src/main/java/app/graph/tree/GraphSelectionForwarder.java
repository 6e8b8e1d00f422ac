/*
 * Keeps the tree's selection model in step with node selection events from the graphs. A graph
 * event of type 12 opens a batch and type 13 closes one. Inside a batch each node's latest state
 * is stored as a tree path in one of two pending sets. When the depth returns to zero, flush hands
 * both sets to the model in two bulk calls. Outside a batch every event changes the model at once.
 */
package app.graph.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.tree.TreePath;

import app.base.GraphNode;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.GraphSelectionEvent;
import app.table.Graph2DSelectionEvent;
import app.table.SelectionListener;

/**
 * Mirrors the node selection of the hierarchy's graphs onto the tree selection model. Between
 * graph events of type 12 and 13 the changes are collected and applied together when the
 * outermost batch ends.
 */
class GraphSelectionForwarder implements GraphListener, SelectionListener {
    private final GraphSelectionModel model;
    /**
     * The nesting depth of open batches; it never goes below zero because a type 13 event with no
     * open batch is ignored.
     */
    private int batchDepth;
    /**
     * Insertion-ordered sets drop duplicate paths, and a path is kept in at most one of the two
     * sets.
     */
    private final Collection pendingSelect = new LinkedHashSet();
    private final Collection pendingDeselect = new LinkedHashSet();

    GraphSelectionForwarder(GraphSelectionModel model, AccessMarker marker) {
        this.model = model;
    }

    public void onGraphEvent(GraphEvent event) {
        if (event.getType() == 12) {
            batchDepth++;
        } else if (event.getType() == 13 && batchDepth > 0) {
            batchDepth--;
            // Only the outermost close flushes: the events 12, 12, 13 leave the depth at 1 and
            // apply nothing.
            if (batchDepth == 0) {
                flush();
            }
        }
    }

    public void onGraph2DSelectionEvent(Graph2DSelectionEvent event) {
        GraphSelectionEvent selectionEvent = (GraphSelectionEvent) event;
        // Only node subjects map to tree paths; all other subjects are ignored.
        if (!(selectionEvent.getSubject() instanceof GraphNode)) {
            return;
        }
        GraphNode node = (GraphNode) selectionEvent.getSubject();
        TreePath path = pathOf(node);
        boolean selected = selectionEvent.getGraph().isSelected(node);
        if (batchDepth > 0) {
            (selected ? pendingSelect : pendingDeselect).add(path);
            (selected ? pendingDeselect : pendingSelect).remove(path);
        } else if (selected) {
            model.addSelectionPath(path);
        } else {
            model.removeSelectionPath(path);
        }
    }

    /**
     * The path from the hierarchy's root graph through the node's group nodes to the node.
     */
    private TreePath pathOf(GraphNode node) {
        List path = new ArrayList();
        for (GraphNode n = node; n != null; n = model.tree.getParentNode(n)) {
            // Inserting at the front makes the path read from the outermost group down to the node
            // itself.
            path.add(0, n);
        }
        path.add(0, model.tree.getRootGraph());
        return new TreePath(path.toArray());
    }

    private void flush() {
        // Each set is passed to the model's pruneDetached before it is applied, and selections are
        // applied before deselections.
        model.pruneDetached(pendingSelect);
        if (!pendingSelect.isEmpty()) {
            model.addSelectionPaths((TreePath[]) pendingSelect.toArray(new TreePath[0]));
            pendingSelect.clear();
        }
        model.pruneDetached(pendingDeselect);
        if (!pendingDeselect.isEmpty()) {
            model.removeSelectionPaths((TreePath[]) pendingDeselect.toArray(new TreePath[0]));
            pendingDeselect.clear();
        }
    }
}
