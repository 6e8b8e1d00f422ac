/*
 * Turns model change events into Swing TreeModelEvents and sends them to the model's listeners,
 * either at once or, inside a batch, as queued PendingEvents. Each event's path comes from the
 * resolver and its child index from GraphTreeModel's index helpers. Move events (types 3 and 8)
 * remove every item under its old parent and re-insert it, with all its descendants, under the new
 * parent. At the outermost batch end the queue is either replayed or collapsed into one structure
 * change, and then the model is rebuilt.
 */
package app.tree.view;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Key;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Internal event buffering and conversion to TreeModelEvents.
 */
class TreeEventBuffer implements ModelListener {
  private final GraphTreeModel model;
  /**
   * Events queued while batchDepth is above zero, kept in arrival order and cleared at the
   * outermost batch end.
   */
  private List events;
  /**
   * Nesting level of batch begin/end pairs. It starts at zero, so events fire at once until a
   * batch opens.
   */
  private int batchDepth;

  private TreeEventBuffer(final GraphTreeModel model) {
    this.model = model;
    this.events = new ArrayList();
  }

  public void modelChanged(final ModelEvent ev) {
    final Resolver resolver = model.hierarchy;
    TreeModelEvent e;
    switch (ev.getType()) {
      case 10: // batch begin
        ++batchDepth;
        return;

      case 0: // node inserted
      {
        final Item node = (Item) ev.getPayload();

        final Object[] path = resolver.pathOf(node);
        final int[] indices = new int[]{
            GraphTreeModel.insertIndex(model, node)};
        final Object[] nodes = new Object[]{node};

        e = new TreeModelEvent(this, path, indices, nodes);

        if (batchDepth == 0) {
          fireNodesInserted(e);
        } else {
          events.add(
              new PendingEvent(e, (byte) 1));
        }
        return;
      }

      // Acts only while the model is enabled. It then shares case 2's remove-and-reinsert branch,
      // because the isEnabled check below is false.
      case 4:
        if (!GraphTreeModel.isEnabled(model)) {
          return;
        }
        // fallthrough

      case 2: // node changed
      {
        final Item node = (Item) ev.getPayload();

        final Object[] path = resolver.pathOf(node);
        final int[] indices = new int[1];
        final Object[] nodes = new Object[1];

        // While the model is disabled, a change is reported as one nodesChanged at indexBefore.
        // While it is enabled, the node is reindexed and reported as a removal followed by an
        // insertion.
        if (!GraphTreeModel.isEnabled(model)) {
          indices[0] = GraphTreeModel.indexBefore(model, node);
          nodes[0] = node;

          e = new TreeModelEvent(this, path, indices, nodes);

          if (batchDepth == 0) {
            fireNodesChanged(e);
          } else {
            events.add(
                new PendingEvent(e, (byte) 2));
          }
          return;
        }

        // The node is reindexed before its removal index is read. The insertion index is read only
        // after the removal event has been built.
        model.reindex(node);

        indices[0] = GraphTreeModel.removeIndex(model, node);
        nodes[0] = node;
        e = new TreeModelEvent(this, path, indices, nodes);

        if (batchDepth == 0) {
          fireNodesRemoved(e);
        } else {
          events.add(
              new PendingEvent(e, (byte) 0));
        }

        final int[] insertIndices = new int[1];
        final Object[] insertNodes = new Object[1];
        insertIndices[0] = GraphTreeModel.insertIndex(model, node);
        insertNodes[0] = node;
        e = new TreeModelEvent(this, path, insertIndices, insertNodes);

        if (batchDepth == 0) {
          fireNodesInserted(e);
          model.rebuild();
        } else {
          events.add(
              new PendingEvent(e, (byte) 1));
        }
        return;
      }

      case 1: // node removed
      {
        final Item node = (Item) ev.getPayload();

        final Object[] path = resolver.pathOf(node);
        final int[] indices = new int[1];
        final Object[] nodes = new Object[1];

        nodes[0] = node;
        // The removal index is read while the node is still in knownItems.
        indices[0] = GraphTreeModel.removeIndex(model, node);
        model.knownItems.remove(node);
        e = new TreeModelEvent(this, path, indices, nodes);

        if (batchDepth == 0) {
          fireNodesRemoved(e);
          return;
        }
        events.add(
            new PendingEvent(e, (byte) 0));
        return;
      }

      case 11: // batch end
        --batchDepth;

        if (batchDepth != 0) {
          return;
        }

        // Example: with 0 or 1 queued events, each is replayed exactly as recorded. With 2 to 500,
        // they merge into one structure change at the group shared by all their parents. With more
        // than 500, the whole tree from the root is declared changed.
        if (events.size() > 1) {
          if (events.size() > 500) { // this induces an entire rebuild
            fireStructureChanged(new TreeModelEvent(
                this, new Object[]{model.getRoot()}));
          } else {
            // Narrowed pairwise through commonGroup. It stays null only if no parent Item has a
            // key, in which case the root is used.
            Key fooNode = null;
            for (int i = 0, n = events.size(); i < n; ++i) {
              final PendingEvent pe = (PendingEvent) events.get(i);
              final TreePath tp = pe.event.getTreePath();
              final Object parentNode = tp.getLastPathComponent();
              if (parentNode instanceof Item) {
                final Item o = (Item) parentNode;
                final Key node = o.getKey();

                if (fooNode == null) {
                  fooNode = node;
                } else if (node != null) {
                  fooNode = model.hierarchy.commonGroup(fooNode, node);
                }
              } else {
                // Any parent that is not an Item forces the root group and ends the scan.
                fooNode = model.hierarchy.rootKey();
                break;
              }
            }

            if (fooNode != null) {
              final TreeModelEvent fooEvent = new TreeModelEvent(
                  this, new TreePath(model.hierarchy.groupPath(fooNode)));
              fireStructureChanged(fooEvent);
            } else {
              fireStructureChanged(new TreeModelEvent(
                  this, new Object[]{model.getRoot()}));
            }
          }
        } else {
          for (int i = 0, n = events.size(); i < n; ++i) {
            ((PendingEvent) events.get(i)).fireTo(model.listeners);
          }
        }

        // Clearing here guarantees an empty queue for the next batch. Rebuild runs at every
        // outermost batch end, even an empty one.
        events.clear();
        model.rebuild();
        return;

      // Move events leave the switch for the code below; every other unlisted type is ignored.
      case 3:
      case 8:
        break;

      default:
        return;
    }

    // The payload holds the moved items and their new parent. The first pass emits removals under
    // the target's path, and the second emits insertions under the parent's path, using a fresh
    // iterator over the same items.
    final Insertion bounds = (Insertion) ev.getPayload();
    Object[] path = resolver.pathTo(ev.getTarget(), true);
    boolean reinsert = false;

    // first remove all items, then insert them again under the parent
    for (ItemIterator it = bounds.itemIterator(); reinsert || it.hasNext(); ) {
      if (!reinsert) {
        final Item node = it.current();

        model.reindex(node);
        final int[] indices = new int[]{
            GraphTreeModel.removeIndex(model, node)};
        final Object[] nodes = new Object[]{node};
        e = new TreeModelEvent(this, path, indices, nodes);
        if (batchDepth == 0) {
          fireNodesRemoved(e);
        } else {
          events.add(
              new PendingEvent(e, (byte) 0));
        }
        it.advance();
      } else {
        if (!it.hasNext()) {
          return;
        }

        final Item node = it.current();

        final int[] indices = new int[]{
            GraphTreeModel.insertIndex(model, node)};
        final Object[] nodes = new Object[]{node};
        e = new TreeModelEvent(this, path, indices, nodes);
        if (batchDepth == 0) {
          fireNodesInserted(e);
          model.rebuild();
        } else {
          events.add(
              new PendingEvent(e, (byte) 1));
        }
        // "insert" the children too
        if (resolver.hasChildren(node)) {
          queueChildrenInserted(node);
        }
        it.advance();
      }

      // When the first pass runs out, switch to reinsert mode and restart from the first item
      // under the new parent's path.
      if (!reinsert && !it.hasNext()) {
        reinsert = true;
        path = resolver.pathTo(bounds.getParent(), true);
        it = bounds.itemIterator();
      }
    }
  }

  /**
   * For use internally to "insert" any children of 'node', recursively.
   */
  private void queueChildrenInserted(final Item node) {
    // Uses the node's own group as the event path and indexBefore for each child's index. It
    // recurses depth-first, so a child's descendants are emitted right after it.
    final Key group = model.hierarchy.groupOf(node);
    final Object[] path = model.hierarchy.groupPath(group);
    final int[] indices = new int[1];
    final Object[] nodes = new Object[1];
    for (final ItemIterator it = group.itemIterator(); it.hasNext(); ) {
      final Item n = it.current();

      indices[0] = GraphTreeModel.indexBefore(model, n);
      nodes[0] = n;
      final TreeModelEvent e = new TreeModelEvent(this, path, indices, nodes);
      if (batchDepth == 0) {
        fireNodesInserted(e);
      } else {
        events.add(
            new PendingEvent(e, (byte) 1));
      }
      if (model.hierarchy.hasChildren(n)) {
        queueChildrenInserted(n);
      }

      it.advance();
    }
  }

  private void fireNodesInserted(final TreeModelEvent fe) {
    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    // Listeners are copied into an array before the loop, so adding or removing listeners during
    // notification cannot disturb it. The other fire methods use the same pattern.
    TreeModelListener[] ls = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(ls);

    for (int i = 0; i < ls.length; ++i) {
      ls[i].treeNodesInserted(fe);
    }
  }

  private void fireNodesChanged(final TreeModelEvent fe) {
    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    TreeModelListener[] ls = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(ls);

    for (int i = 0; i < ls.length; ++i) {
      ls[i].treeNodesChanged(fe);
    }
  }

  private void fireStructureChanged(final TreeModelEvent fe) {
    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    TreeModelListener[] ls = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(ls);

    for (int i = 0; i < ls.length; ++i) {
      ls[i].treeStructureChanged(fe);
    }
  }

  private void fireNodesRemoved(final TreeModelEvent fe) {
    if (model.listeners == null || model.listeners.isEmpty()) {
      return;
    }

    TreeModelListener[] ls = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(ls);

    for (int i = 0; i < ls.length; ++i) {
      ls[i].treeNodesRemoved(fe);
    }
  }
}
