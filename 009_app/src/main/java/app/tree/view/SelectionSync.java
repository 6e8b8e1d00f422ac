/*
 * Mirrors selection changes from the graph into a tree selection model, as tree paths made of the
 * resolver's ancestor path plus the item. Selection events and graph events of type 6 are handled
 * the same way: a selected item adds its path and an unselected one removes it. Between matching
 * batch begin and batch end events, the paths are collected in two pending sets instead. At the
 * outermost end each set is flushed, then applied as one add call and one remove call.
 */
package app.tree.view;

import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Item;
import app.table.NodeIndex;
import app.tree.SelectionEvent;
import app.tree.SelectionListener;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.tree.TreePath;

/**
 * Keeps the tree selection in sync with the graph selection.
 */
class SelectionSync implements SelectionListener, GraphListener {
  private final GraphSelectionModel selection;
  /**
   * Nesting count of open batches. The pending sets are applied only when it drops back to zero.
   */
  int selectionDepth;
  Collection pendingSelect;
  Collection pendingDeselect;

  private SelectionSync(final GraphSelectionModel selection) {
    this.selection = selection;
    selectionDepth = 0;
    pendingSelect = new HashSet();
    pendingDeselect = new HashSet();
  }

  public void onGraph2DSelectionEvent(final SelectionEvent ev) {
    if (ev.getItem() instanceof Item) {
      final Item source = (Item) ev.getItem();
      final Object[] path = selection.resolver.pathOf(source);
      final TreePath tp = (new TreePath(path)).pathByAddingChild(source);

      if (ev.getSelection().isSelected(source)) {
        if (selectionDepth > 0) {
          pendingSelect.add(tp);
          // Removing the path from the opposite set lets the last change for that path win. For
          // example, a deselect followed by a reselect in one batch leaves only a pending select.
          pendingDeselect.remove(tp);
        } else {
          selection.addSelectionPath(tp);
        }
        return;
      }
      if (selectionDepth > 0) {
        pendingDeselect.add(tp);
        pendingSelect.remove(tp);
      } else {
        selection.removeSelectionPath(tp);
      }
    }
  }

  public void onGraphEvent(final GraphEvent ev) {
    if (ev.getType() == 12) { // batch begin
      ++selectionDepth;
    }
    if (ev.getType() == 13) { // batch end
      --selectionDepth;

      if (selectionDepth != 0) {
        return;
      }

      selection.flush(pendingSelect);
      // Adds are applied before removes, and each set is cleared after use so the next batch
      // starts empty.
      if (!pendingSelect.isEmpty()) {
        selection.addSelectionPaths(
            (TreePath[]) pendingSelect.toArray(
                new TreePath[pendingSelect.size()]));
        pendingSelect.clear();
      }

      selection.flush(pendingDeselect);
      if (!pendingDeselect.isEmpty()) {
        selection.removeSelectionPaths(
            (TreePath[]) pendingDeselect.toArray(
                new TreePath[pendingDeselect.size()]));
        pendingDeselect.clear();
      } else {
        return;
      }
    }

    if (ev.getType() == 6) {
      final Item source = (Item) ev.getPayload();
      final NodeIndex key = (NodeIndex) source.getKey();
      final Object[] path = selection.resolver.pathOf(source);
      final TreePath tp = (new TreePath(path)).pathByAddingChild(source);

      if (key.isSelected(source)) {
        if (selectionDepth > 0) {
          pendingSelect.add(tp);
          pendingDeselect.remove(tp);
        } else {
          selection.addSelectionPath(tp);
        }
        return;
      }
      if (selectionDepth > 0) {
        pendingDeselect.add(tp);
        pendingSelect.remove(tp);
      } else {
        selection.removeSelectionPath(tp);
      }

    }
  }
}
