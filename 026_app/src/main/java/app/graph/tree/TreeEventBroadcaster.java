/*
 * Translates hierarchy change events into Swing TreeModelEvents for the listeners of a
 * GraphTreeModel. A plain node change maps to one insert, remove or change event. An update while
 * the model is adjusting, and each chain move, becomes a removal followed by an insertion. Between
 * BATCH_BEGIN and its matching BATCH_END, events are queued in pending instead of fired. At the
 * outermost end a lone queued event is replayed as it is, while several are collapsed into a
 * single structure change.
 */
package app.graph.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import app.base.Chain;
import app.base.GraphEdge;
import app.base.GraphNode;
import app.base.NodeCursor;

class TreeEventBroadcaster implements HierarchyChangeListener {
    /**
     * Tree events held while batchDepth is nonzero, each paired with a kind byte that is passed on
     * to PendingEvent.dispatch.
     */
    private List pending;
    /**
     * Nesting depth of batch brackets, and events are queued whenever it is nonzero.
     */
    private int batchDepth;

    private final GraphTreeModel model;

    TreeEventBroadcaster(GraphTreeModel model) {
        this.model = model;
        pending = new ArrayList();
    }

    public void onHierarchyChange(GraphChangeEvent event) {
        GraphNode node;
        int[] indices;
        Object[] children;
        switch (event.getType()) {
        case 0: { // NODE_ADDED
            Object value = event.getValue();
            node = (GraphNode) value;
            Object[] pathArr = model.hierarchy.pathOf(node);
            // TreeModelEvent takes parallel arrays, so a single-node change uses one index and one
            // child.
            indices = new int[] { model.indexOfInserted(node) };
            children = new Object[] { node };
            TreeModelEvent hme = new TreeModelEvent(this, pathArr, indices,
                    children);
            if (batchDepth != 0) {
                pending.add(new PendingEvent(hme, (byte) 1));
            } else {
                fireNodesInserted(hme);
            }
            break;
        }

        case 1: { // NODE_REMOVED
            Object value = event.getValue();
            node = (GraphNode) value;
            Object[] pathArr = model.hierarchy.pathOf(node);
            indices = new int[] { model.indexOfRemoved(node) };
            children = new Object[] { node };
            // The path and index are taken before the node is dropped from model.nodes, so keep
            // that order when editing.
            model.nodes.remove(node);
            TreeModelEvent hme = new TreeModelEvent(this, pathArr, indices,
                    children);
            if (batchDepth != 0) {
                pending.add(new PendingEvent(hme, (byte) 0));
            } else {
                fireNodesRemoved(hme);
            }
            break;
        }

        case 4: // EDGE_REMOVED
            // only handled like an update while the model is adjusting
            if (!GraphTreeModel.isAdjusting(model)) {
                return;
            }
            // falls through
        case 2: { // NODE_UPDATED
            Object value = event.getValue();
            node = (GraphNode) value;
            Object[] pathArr = model.hierarchy.pathOf(node);
            indices = new int[1];
            children = new Object[1];

            // Outside adjusting mode an update is only a content change at the node's current
            // index.
            if (!GraphTreeModel.isAdjusting(model)) {
                indices[0] = model.indexOfNode(node);
                children[0] = node;

                TreeModelEvent hmeUpd = new TreeModelEvent(this, pathArr,
                        indices, children);
                if (batchDepth != 0) {
                    pending.add(new PendingEvent(hmeUpd, (byte) 2));
                } else {
                    fireNodesChanged(hmeUpd);
                }
                return;
            }

            // In adjusting mode updateNode runs first, then the node is reported removed at
            // indexOfRemoved and reinserted at indexOfInserted under the same path.
            model.updateNode(node);

            indices[0] = model.indexOfRemoved(node);
            children[0] = node;

            TreeModelEvent interRem = new TreeModelEvent(this, pathArr,
                    indices, children);
            if (batchDepth != 0) {
                pending.add(new PendingEvent(interRem, (byte) 0));
            } else {
                fireNodesRemoved(interRem);
            }

            // New arrays are built so that writing the insertion index does not alter the removal
            // event, which may already sit in pending.
            indices = new int[1];
            children = new Object[1];
            indices[0] = model.indexOfInserted(node);
            children[0] = node;

            TreeModelEvent interIns = new TreeModelEvent(this, pathArr,
                    indices, children);
            if (batchDepth != 0) {
                pending.add(new PendingEvent(interIns, (byte) 1));
            } else {
                fireNodesInserted(interIns);
                // refresh follows only an immediate insertion, and in batch mode the refresh at
                // BATCH_END covers it.
                model.refresh();
            }
            break;
        }

        case 3: // EDGE_ADDED
        case 8: { // GRAPH_REPLACED
            Object value = event.getValue();
            Chain chain = (Chain) value;
            // The first loop reports every chain node as removed under the subject's path (looked
            // up with the true flag), updating each node before its index is taken.
            Object[] chainSource = model.hierarchy.pathOf(event.getSubject(),
                    true);
            NodeCursor cursor = chain.nodes();
            while (cursor.hasNext()) {
                GraphNode entryNode = cursor.current();
                model.updateNode(entryNode);
                int[] idxArr = new int[] { model.indexOfRemoved(entryNode) };
                Object[] childArr = new Object[] { entryNode };
                TreeModelEvent entryRemoval = new TreeModelEvent(this,
                        chainSource, idxArr, childArr);
                if (batchDepth != 0) {
                    pending.add(new PendingEvent(entryRemoval, (byte) 0));
                } else {
                    fireNodesRemoved(entryRemoval);
                }
                cursor.next();
            }
            // Insertions are reported under the chain owner's path, and any inserted node with
            // children also gets events for its whole nested subtree through addChildEvents.
            chainSource = model.hierarchy.pathOf(chain.getOwner());
            cursor = chain.nodes();
            while (cursor.hasNext()) {
                GraphNode entryNode = cursor.current();
                int[] idxArr = new int[] { model.indexOfInserted(entryNode) };
                Object[] childArr = new Object[] { entryNode };
                TreeModelEvent entryInsertion = new TreeModelEvent(this,
                        chainSource, idxArr, childArr);
                if (batchDepth != 0) {
                    pending.add(new PendingEvent(entryInsertion, (byte) 1));
                } else {
                    fireNodesInserted(entryInsertion);
                    model.refresh();
                }
                if (model.hierarchy.hasChildren(entryNode)) {
                    addChildEvents(entryNode);
                }
                cursor.next();
            }
            break;
        }

        case 10: // BATCH_BEGIN
            // Each BATCH_BEGIN must be matched by exactly one BATCH_END for queued events ever to
            // be flushed.
            batchDepth++;
            break;

        case 11: { // BATCH_END
            batchDepth--;
            // Inner ends only decrement the depth, and the queue is flushed only when the
            // outermost end brings it back to zero.
            if (batchDepth != 0) {
                return;
            }
            if (pending.size() > 1) {
                // More than 500 queued events collapse into one structure change at the root,
                // without searching for a common graph.
                if (pending.size() > 500) {
                    fireStructureChanged(new TreeModelEvent(this,
                            new Object[] { model.getRoot() }));
                } else {
                    // report one structure change below the closest graph containing all changes
                    GraphEdge common = null;
                    // Example: events for nodes in graphs G1 and G2, both nested in graph P, give
                    // common = commonAncestor(G1, G2) = P, so one structure change fires at P's
                    // path. Any path ending in a non-node forces the root graph, and nodes with a
                    // null graph are skipped.
                    int size = pending.size();
                    for (int i = 0; i < size; i++) {
                        Object last = ((PendingEvent) pending.get(i)).event
                                .getTreePath().getLastPathComponent();
                        if (!(last instanceof GraphNode)) {
                            common = model.hierarchy.getRootGraph();
                            break;
                        }
                        GraphEdge graph = ((GraphNode) last).getSubgraph();
                        if (common == null) {
                            common = graph;
                        } else if (graph != null) {
                            common = model.hierarchy.commonAncestor(common,
                                    graph);
                        }
                    }
                    // common stays null only when no queued path ended in a node with a graph, and
                    // the model root is used then.
                    if (common != null) {
                        Object[] pathArr = model.hierarchy.pathOf(common);
                        fireStructureChanged(new TreeModelEvent(this,
                                new TreePath(pathArr)));
                    } else {
                        fireStructureChanged(new TreeModelEvent(this,
                                new Object[] { model.getRoot() }));
                    }
                }
            } else {
                // Zero or one queued event is replayed as it is, which keeps its specific insert,
                // remove or change kind.
                int size = pending.size();
                for (int i = 0; i < size; i++) {
                    ((PendingEvent) pending.get(i)).dispatch(model.listeners);
                }
            }
            // The queue is cleared and the model refreshed even when nothing was queued.
            pending.clear();
            model.refresh();
            break;
        }

        default:
            break;
        }
    }

    /**
     * Recursively reports every node of the given node's child graph as inserted, depth-first,
     * indexing each child with indexOfNode and queuing or firing according to batchDepth.
     */
    private void addChildEvents(GraphNode node) {
        GraphEdge subgraph = model.hierarchy.subgraphOf(node);
        Object[] pathArr = model.hierarchy.pathOf(subgraph);
        int[] idxArr = new int[1];
        Object[] childArr = new Object[1];
        NodeCursor cursor = subgraph.nodes();
        while (cursor.hasNext()) {
            GraphNode child = cursor.current();
            idxArr[0] = model.indexOfNode(child);
            childArr[0] = child;
            TreeModelEvent childIns = new TreeModelEvent(this, pathArr, idxArr,
                    childArr);
            if (batchDepth != 0) {
                pending.add(new PendingEvent(childIns, (byte) 1));
            } else {
                fireNodesInserted(childIns);
            }
            if (model.hierarchy.hasChildren(child)) {
                addChildEvents(child);
            }
            cursor.next();
            if (HierarchyManager.flag != 0)
				break;
        }
    }

    /**
     * Each fire method copies the listener list into an array before iterating, so a listener that
     * registers or unregisters during a callback does not disturb the loop. A null or empty list
     * fires nothing.
     */
    private void fireNodesInserted(TreeModelEvent e) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] treeModelListeners = new TreeModelListener[model.listeners
                    .size()];
            model.listeners.toArray(treeModelListeners);

            for (int i = 0; i < treeModelListeners.length; i++) {
                treeModelListeners[i].treeNodesInserted(e);
                if (HierarchyManager.flag != 0)
					break;
            }
        }
    }

    private void fireNodesChanged(TreeModelEvent e) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] treeModelListeners = new TreeModelListener[model.listeners
                    .size()];
            model.listeners.toArray(treeModelListeners);

            for (int i = 0; i < treeModelListeners.length; i++) {
                treeModelListeners[i].treeNodesChanged(e);
                if (HierarchyManager.flag != 0)
					break;
            }
        }
    }

    /**
     * Used only at BATCH_END, either for the root or for the closest graph containing all queued
     * changes.
     */
    private void fireStructureChanged(TreeModelEvent e) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] treeModelListeners = new TreeModelListener[model.listeners
                    .size()];
            model.listeners.toArray(treeModelListeners);

            for (int i = 0; i < treeModelListeners.length; i++) {
                treeModelListeners[i].treeStructureChanged(e);
                if (HierarchyManager.flag != 0)
					break;
            }
        }
    }

    private void fireNodesRemoved(TreeModelEvent e) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] treeModelListeners = new TreeModelListener[model.listeners
                    .size()];
            model.listeners.toArray(treeModelListeners);

            for (int i = 0; i < treeModelListeners.length; i++) {
                treeModelListeners[i].treeNodesRemoved(e);
                if (HierarchyManager.flag != 0)
					break;
            }
        }
    }
}
