/*
 * Turns bridge ModelEvents into Swing TreeModelEvents for the listeners held by GraphTreeModel.
 * Outside a batch each event fires at once. Between a type 10 event and its matching type 11,
 * events are queued as PendingEvent entries, and batchDepth counts the nesting. When the outermost
 * batch closes, two or more queued events collapse into one structure change at the nearest common
 * ancestor group, or at the root past 500 events, while a single event is replayed unchanged.
 * Moves and sorted updates are reported as a removal followed by an insertion.
 */
package app.ui.tree;

import app.graph.Group;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class PendingEventQueue implements NodeEventListener {

    private final GraphTreeModel model;
    /**
     * Count of open batches; events are queued only while it is above zero, so each type 10 needs
     * a matching type 11.
     */
    private int batchDepth;
    /**
     * Queued events in arrival order; cleared only when the outermost batch closes.
     */
    private List pendingEvents;

    PendingEventQueue(GraphTreeModel model) {
        this.model = model;
        pendingEvents = new ArrayList();
    }

    @Override
    public void onNodeEvent(ModelEvent event) {
        switch (event.type()) {
            // Each listed node is first reported removed under the event group's path. Then all of
            // them are reported inserted under the path to the first node. An expanded node also
            // reports its open subtree through notifyChildren.
            case 3:
            case 8: {
                NodeList subtree = (NodeList) event.object();
                Object[] path = model.graph.groupPath(event.group(), true);
                NodeIterator iter = subtree.iterator();
                while (iter.hasNext()) {
                    Node child = iter.current();
                    model.attach(child);

                    int[] indexes = { model.afterIndex(child) };
                    Object[] changed = { child };
                    TreeModelEvent removed = new TreeModelEvent(this, path, indexes, changed);
                    if (batchDepth == 0) {
                        fireRemoved(removed);
                    } else {
                        pendingEvents.add(new PendingEvent(removed, (byte) 0));
                    }
                    iter.advance();
                }
                path = model.graph.pathTo(subtree.first());
                iter = subtree.iterator();
                while (iter.hasNext()) {
                    Node child = iter.current();

                    int[] indexes = { model.indexOf(child) };
                    Object[] changed = { child };
                    TreeModelEvent added = new TreeModelEvent(this, path, indexes, changed);
                    if (batchDepth == 0) {
                        fireInserted(added);
                        // Fired directly, update runs after each insertion; in a batch it runs
                        // once, when the batch closes.
                        model.update();
                    } else {
                        pendingEvents.add(new PendingEvent(added, (byte) 1));
                    }
                    if (model.graph.isExpanded(child)) {
                        notifyChildren(child);
                    }
                    iter.advance();
                }
                return;
            }

            case 1: {
                Node node = (Node) event.object();
                Object[] path = model.graph.pathTo(node);
                Object[] changed = { node };
                // In every case here, removals take their index from afterIndex and insertions
                // from indexOf, or from childIndex for subtree children.
                int[] indexes = { model.afterIndex(node) };
                model.labels.remove(node);
                TreeModelEvent removed = new TreeModelEvent(this, path, indexes, changed);
                if (batchDepth == 0) {
                    fireRemoved(removed);
                } else {
                    pendingEvents.add(new PendingEvent(removed, (byte) 0));
                }
                return;
            }

            case 0: {
                Node node = (Node) event.object();
                Object[] path = model.graph.pathTo(node);
                int[] indexes = { model.indexOf(node) };
                Object[] changed = { node };
                TreeModelEvent inserted = new TreeModelEvent(this, path, indexes, changed);
                if (batchDepth == 0) {
                    fireInserted(inserted);
                } else {
                    pendingEvents.add(new PendingEvent(inserted, (byte) 1));
                }
                return;
            }

            // Case 4 does nothing in an unsorted model. In a sorted one it falls into case 2 and
            // always takes the remove-and-reinsert branch, since isSorted is then true.
            case 4:
                if (!model.isSorted()) {
                    return;
                }
                // fall through
            case 2: {
                Node node = (Node) event.object();
                Object[] path = model.graph.pathTo(node);
                // Without sorting, a changed node is reported in place at childIndex. With sorting
                // it is reported as removed and reinserted, which lets its index differ.
                if (!model.isSorted()) {
                    int[] indexes = { model.childIndex(node) };
                    Object[] changed = { node };
                    TreeModelEvent updated = new TreeModelEvent(this, path, indexes, changed);
                    if (batchDepth == 0) {
                        fireChanged(updated);
                    } else {
                        pendingEvents.add(new PendingEvent(updated, (byte) 2));
                    }
                } else {
                    model.attach(node);
                    int[] indexes = { model.afterIndex(node) };
                    Object[] changed = { node };
                    TreeModelEvent removed = new TreeModelEvent(this, path, indexes, changed);
                    if (batchDepth == 0) {
                        fireRemoved(removed);
                    } else {
                        pendingEvents.add(new PendingEvent(removed, (byte) 0));
                    }

                    indexes = new int[] { model.indexOf(node) };
                    changed = new Object[] { node };
                    TreeModelEvent inserted = new TreeModelEvent(this, path, indexes, changed);
                    if (batchDepth == 0) {
                        fireInserted(inserted);
                        model.update();
                    } else {
                        pendingEvents.add(new PendingEvent(inserted, (byte) 1));
                    }
                }
                return;
            }

            case 10:
                batchDepth++;
                return;

            case 11:
                // Example: with 10, 10, 11, 11 the first 11 leaves batchDepth at 1, so only the
                // second flushes. An empty queue fires nothing but update still runs.
                batchDepth--;
                if (batchDepth == 0) {
                    // Example: three queued events whose paths end at nodes in groups A, B and C,
                    // with common ancestor G, fire one structure change at the path to G. A path
                    // ending at something other than a Node switches to the graph root. Exactly
                    // one queued event is replayed through PendingEvent.apply.
                    if (pendingEvents.size() > 1) {
                        // Past 500 queued events the paths are not inspected; the whole tree is
                        // reported changed from the root.
                        if (pendingEvents.size() > 500) {
                            fireStructure(new TreeModelEvent(this, new Object[] { model.getRoot() }));
                        } else {
                            int i, count = pendingEvents.size();
                            Group ancestor = null;
                            TreePath path = null;
                            for (i = 0; i < count; i++) {
                                PendingEvent event2 = (PendingEvent) pendingEvents.get(i);
                                Object path2 = event2.event.getTreePath().getLastPathComponent();
                                if (!(path2 instanceof Node)) {
                                    ancestor = model.graph.root();
                                    break;
                                }
                                Group group2 = ((Node) path2).group();
                                if (ancestor == null) {
                                    ancestor = group2;
                                } else if (group2 != null) {
                                    ancestor = model.graph.commonAncestor(ancestor, group2);
                                }
                            }
                            // ancestor is still null only when every queued path ended at a node
                            // with no group, and then the model root is used.
                            if (ancestor != null) {
                                path = new TreePath(model.graph.pathTo(ancestor));
                                fireStructure(new TreeModelEvent(this, path));
                            } else {
                                fireStructure(new TreeModelEvent(this, new Object[]{ model.getRoot() }));
                            }
                        }
                    } else {
                        int i, count = pendingEvents.size();
                        for (i = 0; i < count; i++) {
                            PendingEvent pending = (PendingEvent) pendingEvents.get(i);
                            pending.apply(model.listeners);
                        }
                    }
                    pendingEvents.clear();
                    model.update();
                }
                return;

            default:
                return;
        }
    }

    /**
     * Reports each node of the expanded node's inner group as inserted under the path to that
     * group. It recurses into children that are expanded too, so a whole open subtree appears.
     */
    private void notifyChildren(Node node) {
        Group inner = model.graph.stateOf(node);
        Object[] path = model.graph.pathTo(inner);
        int[] indexes = new int[1];
        Object[] children = new Object[1];
        NodeIterator iter = inner.nodes();
        while (iter.hasNext()) {
            Node child = iter.current();
            indexes[0] = model.childIndex(child);
            children[0] = child;
            TreeModelEvent inserted = new TreeModelEvent(this, path, indexes, children);
            if (batchDepth == 0) {
                fireInserted(inserted);
            } else {
                pendingEvents.add(new PendingEvent(inserted, (byte) 1));
            }
            if (model.graph.isExpanded(child)) {
                notifyChildren(child);
            }
            iter.advance();
        }
    }

    /**
     * Listeners are copied into an array before dispatch, so a listener that adds or removes
     * listeners does not disturb the loop. A null or empty list fires nothing. The other three
     * fire methods follow the same pattern.
     */
    private void fireInserted(TreeModelEvent event) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
            model.listeners.toArray(listeners);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].treeNodesInserted(event);
            }
        }
    }

    private void fireChanged(TreeModelEvent event) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
            model.listeners.toArray(listeners);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].treeNodesChanged(event);
            }
        }
    }

    private void fireStructure(TreeModelEvent event) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
            model.listeners.toArray(listeners);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].treeStructureChanged(event);
            }
        }
    }

    private void fireRemoved(TreeModelEvent event) {
        if (model.listeners != null && !model.listeners.isEmpty()) {
            TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
            model.listeners.toArray(listeners);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].treeNodesRemoved(event);
            }
        }
    }
}
